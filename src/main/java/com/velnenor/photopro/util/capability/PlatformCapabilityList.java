/*
 * Builds three platform capabilities, namely product name, wind noise reduction support and rear
 * mic support, either by reading earlier stored values from SharedPreferences or by probing the
 * camera and audio services. Each item's name is also its preferences key. The device constructor
 * picks the product by matching this device's camera sensors against ProductsSensorMap, and
 * decides audio support from AudioManager parameters returned as key=value strings. values exposes
 * the items in a fixed order.
 */
package com.velnenor.photopro.util.capability;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.util.Pair;

import com.velnenor.camera.device.SomcCameraCharacteristicsKeys;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformCapabilityList {

	private static final String TAG = "PlatformCapabilityList";

	public final CapabilityItem<String> PRODUCT_NAME;
	public final CapabilityItem<Boolean> WIND_NOISE_REDUCTION;
	public final CapabilityItem<Boolean> REAR_MIC;

	/**
	 * Holds the three items in the order PRODUCT_NAME, WIND_NOISE_REDUCTION, REAR_MIC; it is built
	 * last in each constructor because it needs all three fields set.
	 */
	private final List<CapabilityItem<?>> mValues;

	private static final String KEY_PRODUCT_NAME = "product_name";

	private static final String KEY_WIND_NOISE_REDUCTION = "wind_noise_reduction";
	// Audio parameter key
	private static final String WIND_NR_SUPPORT_KEY = "wind_nr_supported";

	private static final String KEY_REAR_MIC = "rear_mic";
	private static final String REAR_MIC_ADDRESS = "back";
	private static final String THIRD_MIC_CAPABILITY_VER_2 = "2";
	private static final String THIRD_MIC_CAPABILITY_VER_1 = "1";
	private static final String THIRD_MIC_CAPABILITY_VER_KEY = "3rd_mic_capable_pf";
	private static final String THIRD_MIC_ATTACHED = "3rd_mic_attached";

	public PlatformCapabilityList(Context context, SharedPreferences sp) {
		if (CamLog.VERBOSE) {
			CamLog.d("loadPlatformCapabilityFromSharedPreferences");
		}
		// Each item looks up its own name as the key; a missing key gives the item's default, such
		// as false for the booleans.
		PRODUCT_NAME = new StringCapabilityItem(KEY_PRODUCT_NAME, sp);
		WIND_NOISE_REDUCTION = new BooleanCapabilityItem(
                KEY_WIND_NOISE_REDUCTION, sp);
		REAR_MIC = new BooleanCapabilityItem(KEY_REAR_MIC, sp);

		mValues = createList();
	}

	public PlatformCapabilityList(Context context) {
		if (CamLog.VERBOSE) {
			CamLog.d("loadPlatformCapabilityFromDevice");
		}
		PRODUCT_NAME = new StringCapabilityItem(KEY_PRODUCT_NAME,
				getProductName());

		WIND_NOISE_REDUCTION = new BooleanCapabilityItem(
				KEY_WIND_NOISE_REDUCTION, isWindNoiseReductionSupported());
		REAR_MIC = new BooleanCapabilityItem(KEY_REAR_MIC, isRearMicSupported());

		mValues = createList();
	}

	private List<CapabilityItem<?>> createList() {
		List<CapabilityItem<?>> list = new ArrayList<CapabilityItem<?>>();
		list.add(PRODUCT_NAME);
		list.add(WIND_NOISE_REDUCTION);
		list.add(REAR_MIC);
		return list;
	}

	/**
	 * Returns the same list instance built at construction, not a copy.
	 */
	public List<CapabilityItem<?>> values() {
		return mValues;
	}

	private String getProductName() {
		// "Unknown" is the result whenever camera IDs or characteristics cannot be read or no
		// product matches.
		String productName = "Unknown";
		Context context = PhotoProApplication.getContext();
		CameraManager cameraManager = context
				.getSystemService(CameraManager.class);
		String[] rawCameraIdList;
		try {
			rawCameraIdList = cameraManager.getCameraIdList();
		} catch (CameraAccessException e) {
			CamLog.e("Application failed to get Camera IDs from Manager.", e);
			return productName;
		}

		// Collect (sensorName, id) pairs of all non-external cameras.
		List<Pair<String, String>> sensorInfoList = new ArrayList<Pair<String, String>>();
		try {
			for (String rawCameraId : rawCameraIdList) {
				CameraCharacteristics characteristics = cameraManager
						.getCameraCharacteristics(rawCameraId);
				// External lenses are left out, so an attached camera cannot affect product
				// matching.
				if (characteristics.get(CameraCharacteristics.LENS_FACING) != CameraMetadata.LENS_FACING_EXTERNAL) {
					String sensorName = characteristics
							.get(SomcCameraCharacteristicsKeys.SONYMOBILE_INFO_SENSOR_NAME);
					CamLog.d("sensorInfoList: sensorName " + sensorName);
					CamLog.d("sensorInfoList: id " + rawCameraId);
					sensorInfoList
							.add(new Pair<String, String>(sensorName, rawCameraId));
				}
			}
		} catch (CameraAccessException e) {
			CamLog.e("Fail to get characteristics for the specific camera id.",
					e);
			return productName;
		}

		// The first product whose cameras are all present on this device wins.
		for (Map.Entry<String, Map<CameraInfo.CameraId, CameraInfo>> entry : ProductsSensorMap
				.getAll().entrySet()) {
			// An entry keyed "Unknown" is never chosen; productName still holds that value here
			// because the loop breaks as soon as it changes.
			if (entry.getKey().equals(productName)) {
				continue;
			}
			// A product matches only if every camera it lists appears as an equal (sensor name,
			// camera ID) pair; for example, a product needing (A, "0") and (B, "2") matches a
			// device reporting both, but not one reporting (A, "0") and (B, "1"). A product with
			// no cameras matches, since found starts true.
			boolean found = true;
			for(Map.Entry<CameraInfo.CameraId, CameraInfo> e: entry.getValue().entrySet()){
				if (!sensorInfoList.contains(new Pair<String, String>(e.getValue().getSensorName(), e.getValue().getLensCameraId()))) {
					found = false;
					break;
				}
			}
			if(found){
				productName = entry.getKey();
				break;
			}
		}
		return productName;
	}

	private boolean isWindNoiseReductionSupported() {
		AudioManager audioManager = (AudioManager) PhotoProApplication
				.getContext().getSystemService(Context.AUDIO_SERVICE);
		String audioParameters = audioManager
				.getParameters(WIND_NR_SUPPORT_KEY);

		if (audioParameters == null) {
			return false;
		}

		// The reply is expected as key=value; "wind_nr_supported=1" gives true, while
		// "wind_nr_supported=0", an empty reply or one without exactly one '=' gives false.
		String[] audioParameterArray = audioParameters.split("=");
		if (audioParameterArray.length != 2) {
			return false;
		}

		if (audioParameterArray[1].equals("1")) {
			return true;
		}
		return false;
	}

	private boolean isRearMicSupported() {
		AudioManager audioManager = (AudioManager) PhotoProApplication
				.getContext().getSystemService(Context.AUDIO_SERVICE);

		// Check the product capability.
		String supported3rdMic = audioManager
				.getParameters(THIRD_MIC_CAPABILITY_VER_KEY);
		if (supported3rdMic == null) {
			return false;
		}

		String[] mic3rd = supported3rdMic.split("=");
		if (mic3rd.length != 2) {
			return false;
		}
		// Version 1 platforms report support when an input device is a built-in mic with address
		// "back".
		if (THIRD_MIC_CAPABILITY_VER_1.equals(mic3rd[1])) {
			AudioDeviceInfo[] devices = audioManager
					.getDevices(AudioManager.GET_DEVICES_INPUTS);
			for (AudioDeviceInfo device : devices) {
				if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC
						&& REAR_MIC_ADDRESS.equals(device.getAddress())) {
					return true;
				}
			}
		} else if (THIRD_MIC_CAPABILITY_VER_2.equals(mic3rd[1])) {
			// Check whether a third mic is attached.
			String attachedState = audioManager
					.getParameters(THIRD_MIC_ATTACHED);
			// On version 2 the attached state decides: "3rd_mic_attached=1" gives true, and any
			// other value or form gives false.
			if (attachedState == null) {
				return false;
			}
			String[] attached = attachedState.split("=");
			if (attached.length != 2) {
				return false;
			}
			return attached[1].equals("1");
		}
		// Capability versions other than 1 and 2, and version 1 without a matching device, end
		// here as false.
		return false;
	}
}
