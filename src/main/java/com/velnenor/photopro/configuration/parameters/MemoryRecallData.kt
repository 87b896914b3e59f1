/*
 * Holds the selected memory recall slot plus a map from each MrMode to a capturing mode and camera
 * id pair. Gson handles fields marked @Expose, and Parcelable writes mrMode and then the map,
 * which CREATOR reads back through the Parcel constructor in the same order. getDefault fills
 * every slot with one pair. The getters fall back to MANUAL_P and WIDE for any slot missing from
 * the map.
 */
package com.velnenor.photopro.configuration.parameters

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.velnenor.photopro.device.CameraInfo
import java.io.Serializable

/**
 * Simple data structure used for saving and loading memory modes.
 */
class MemoryRecallData() : ExtensionData() {

    @Expose
    @SerializedName("MrMode")
    var mrMode = MrMode.MR1

    @Expose
    @SerializedName("dataMap")
    private var dataMap = HashMap<MrMode, Pair<CapturingMode, CameraInfo.CameraId>>()

    /**
     * Reads the parcel in exactly the order writeToParcel writes it, mrMode first and then the
     * map. Changing one of the two without the other corrupts the restored data.
     */
    constructor(parcel: Parcel) : this() {
        mrMode = parcel.readValue(MrMode::class.java.classLoader) as MrMode
        @Suppress("UNCHECKED_CAST")
        dataMap = parcel.readHashMap(
                MemoryRecallData::class.java.classLoader,
                MrMode::class.java,
                Pair::class.java) as HashMap<MrMode, Pair<CapturingMode, CameraInfo.CameraId>>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mrMode)
        parcel.writeMap(this.dataMap)
    }

    override fun toString(): String {
        return StringBuilder("\t\nMemoryRecallData(\t\n").apply {
            append("\t  {selected MR: $mrMode} \t\n")
            for (mode in MrMode.values().map { it ->
                "\t  {$it=(id: ${getCameraId(it)}, layout mode: ${getLayoutMode(it)})} \t\n" }) {
                append(mode)
            }
        }.append(")\t\n").toString()
    }

    companion object {
        @JvmStatic
        fun getDefault(defaultMode: CapturingMode, defaultId: CameraInfo.CameraId) = MemoryRecallData().apply {
            mrMode = MrMode.MR1
            dataMap = HashMap<MrMode, Pair<CapturingMode, CameraInfo.CameraId>>().apply {
                for (mode in MrMode.values()) {
                    put(mode, Pair(defaultMode, defaultId))
                }
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MemoryRecallData> = object : Parcelable.Creator<MemoryRecallData> {
            override fun createFromParcel(parcel: Parcel): MemoryRecallData {
                return MemoryRecallData(parcel)
            }

            override fun newArray(size: Int): Array<MemoryRecallData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Passes the source's map by reference, so calling set on the copy also changes the original,
     * and the reverse.
     */
    constructor(data: MemoryRecallData) : this(data.mrMode, data.dataMap)

    constructor(
            mrMode: MrMode,
            dataMap: HashMap<MrMode, Pair<CapturingMode, CameraInfo.CameraId>>
    ) : this() {
        this.mrMode = mrMode
        this.dataMap = dataMap
    }

    fun set(mrMode: MrMode, layoutMode: CapturingMode, id: CameraInfo.CameraId) {
        dataMap[mrMode] = Pair(layoutMode, id)
    }

    /**
     * With the empty map from the no-argument constructor, this returns MANUAL_P and getCameraId
     * returns WIDE for every mode, instead of null.
     */
    fun getLayoutMode(mode: MrMode): CapturingMode {
        return dataMap[mode]?.layoutMode ?: CapturingMode.MANUAL_P
    }

    fun getCameraId(mode: MrMode): CameraInfo.CameraId {
        return dataMap[mode]?.cameraId ?: CameraInfo.CameraId.WIDE
    }

    override fun describeContents(): Int = 0

    /**
     * Pair is an inner class, so each instance keeps a reference to the MemoryRecallData that
     * created it.
     */
    inner class Pair<out A, out B>(

            @Expose
            @SerializedName("LayoutMode")
            val layoutMode: A,

            @Expose
            @SerializedName("CameraId")
            val cameraId: B

    ): Serializable
}
