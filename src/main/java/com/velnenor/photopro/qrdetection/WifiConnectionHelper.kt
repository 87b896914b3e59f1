/*
 * Sorts the text of a scanned QR code into Wi-Fi, URL, Matter or other results, and builds a
 * WifiConfiguration from a parsed Wi-Fi result. parseResult trims the text, tests the cases in a
 * fixed order and sends a read event tagged with the chosen type. For Wi-Fi text, parseWifiResult
 * pulls the semicolon-terminated S:, P:, T: and H: fields through the backslash-aware field
 * scanner. The changeNetwork functions all start from changeNetworkCommon and then add key
 * settings for open, WEP or WPA networks. Matter support is looked up once and cached in companion
 * state until setGmsMatterSupportChecked resets the flag.
 */
package com.velnenor.photopro.qrdetection

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.text.TextUtils
import android.util.Patterns
import com.velnenor.photopro.idd.event.IddQrCodeReadEvent
import com.velnenor.photopro.qrdetection.QrDetectionResult.ParsedResult
import com.velnenor.photopro.qrdetection.QrDetectionResult.ParsedResultType
import java.util.Locale
import java.util.regex.Pattern

class WifiConnectionHelper {

    companion object {
        const val WIFI_RESULT_TITLE_FIELD = "WIFI:"
        const val WIFI_RESULT_SEPARATOR = ';'
        const val WIFI_RESULT_SSID_FIELD = "S:"
        const val WIFI_RESULT_PASSWORD_FIELD = "P:"
        const val WIFI_RESULT_HIDDEN_FIELD = "H:"

        const val WIFI_RESULT_TYPE_FIELD = "T:"
        const val WIFI_RESULT_TYPE_WEP = "WEP"
        const val WIFI_RESULT_TYPE_WPA = "WPA"
        const val WIFI_RESULT_TYPE_WPA2 = "WPA2"
        const val WIFI_RESULT_TYPE_SAE = "SAE"
        const val WIFI_RESULT_TYPE_NOPASS = "nopass"

        private const val SYMBOL_BACKSLASH = '\\'
        private const val SYMBOL_QUOTATION = "\""

        /**
         * Cached answer of the package lookup in parseResult; it is only meaningful once
         * mIsGmsMatterSupportChecked is true.
         */
        private var mIsGmsMatterSupported = false
        /**
         * Stays true after the first Matter lookup, so later Matter codes reuse the cached answer
         * until setGmsMatterSupportChecked(false) forces a new lookup.
         */
        private var mIsGmsMatterSupportChecked = false

        @JvmStatic
        fun changeNetworkUnEncrypted(result: QrDetectionResult.ParsedResult): WifiConfiguration {
            val config: WifiConfiguration = changeNetworkCommon(result)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            return config
        }

        @JvmStatic
        fun changeNetworkWEP(result: QrDetectionResult.ParsedResult): WifiConfiguration {
            val config: WifiConfiguration = changeNetworkCommon(result)

            // Key management and auth algorithms are set only when a password exists; without one
            // the bitsets stay as changeNetworkCommon cleared them.
            result.getPassword()?.let {
                when (it.length) {
                    // Only these lengths can be raw hex keys, and only if every character is hex;
                    // for example, a 10-character "0123456789" is stored unquoted.
                    10, 26, 58 -> {
                        if (HEX_DIGITS.matches(it)) {
                            // A hex key for WEP
                            config.wepKeys[0] = it
                        } else {
                            config.wepKeys[0] = addQuotationIfNeeded(it)
                        }
                    }
                    else -> config.wepKeys[0] = addQuotationIfNeeded(it)
                }
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            }

            return config
        }

        @JvmStatic
        fun changeNetworkWPA(result: QrDetectionResult.ParsedResult): WifiConfiguration {
            val config: WifiConfiguration = changeNetworkCommon(result)

            // With no password the config is returned with its key-management bits still cleared.
            if (result.getPassword() == null) {
                return config
            }

            // Exactly 64 hex characters are taken as a raw PSK; any other text is quoted as a
            // passphrase, e.g. "secret" becomes "\"secret\"".
            if (HEX_DIGITS_64.matcher(result.getPassword()!!).matches()) {
                // Goes straight to the PSK as is
                config.preSharedKey = result.getPassword()
            } else {
                config.preSharedKey = addQuotationIfNeeded(result.getPassword()!!)
            }

            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)

            return config
        }

        @JvmStatic
        fun parseResult(context: Context, rawText: String): ParsedResult {
            val verifyText = rawText.trim()

            // The branches are tried in order, so a text matching more than one case takes the
            // earliest; the WIFI: check is case-sensitive while URL:/URI: is not.
            return when {
                verifyText.startsWith(WIFI_RESULT_TITLE_FIELD) -> {
                    IddQrCodeReadEvent().qrType(ParsedResultType.WIFI.toString()).send()
                    parseWifiResult(verifyText)
                }
                verifyText.uppercase(Locale.getDefault()).startsWith("URL:") ||
                        verifyText.uppercase(Locale.getDefault()).startsWith("URI:") -> {
                    IddQrCodeReadEvent().qrType(ParsedResultType.URL.toString()).send()
                    // Drop the "URL:"/"URI:" prefix
                    ParsedResult(verifyText.substring(4).trim(), ParsedResultType.URL)
                }
                isBasicallyValidURL(verifyText) -> {
                    IddQrCodeReadEvent().qrType(ParsedResultType.URL.toString()).send()
                    ParsedResult(verifyText, ParsedResultType.URL)
                }
                isMatterQrCode(verifyText) -> {
                    // The lookup asks whether an activity in the com.google.android.gms package
                    // can handle the Matter text as a VIEW URI.
                    if (!mIsGmsMatterSupportChecked) {
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(verifyText))
                            .setPackage("com.google.android.gms")
                        mIsGmsMatterSupported = context.packageManager
                            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
                        mIsGmsMatterSupportChecked = true
                    }
                    // When no such activity exists, the Matter code is reported as OTHER and its
                    // text is dropped.
                    if (mIsGmsMatterSupported) {
                        IddQrCodeReadEvent().qrType(ParsedResultType.MATTER.toString()).send()
                        ParsedResult(verifyText, ParsedResultType.MATTER)
                    } else {
                        IddQrCodeReadEvent().qrType(ParsedResultType.OTHER.toString()).send()
                        ParsedResult(ParsedResultType.OTHER)
                    }
                }
                else -> {
                    IddQrCodeReadEvent().qrType(ParsedResultType.OTHER.toString()).send()
                    ParsedResult(ParsedResultType.OTHER)
                }
            }
        }

        @JvmStatic
        fun parseWifiResult(rawRes: String): ParsedResult {
            // Skips the 5-character "WIFI:" prefix; callers must pass text that starts with it, as
            // parseResult checks.
            val parsedRes = rawRes.substring(5)

            val ssid = matchSinglePrefixedField(WIFI_RESULT_SSID_FIELD, parsedRes,
                WIFI_RESULT_SEPARATOR, false)

            // A missing or empty SSID gives a WIFI result with no type, SSID or password and
            // hidden set to false.
            if (ssid.isNullOrEmpty()) {
                return ParsedResult(null, null, null, false, ParsedResultType.WIFI)
            }

            val pswd = matchSinglePrefixedField(WIFI_RESULT_PASSWORD_FIELD, parsedRes,
                WIFI_RESULT_SEPARATOR, false)

            val type = matchSinglePrefixedField(WIFI_RESULT_TYPE_FIELD, parsedRes,
                WIFI_RESULT_SEPARATOR, false)

            val hidden = matchSinglePrefixedField(WIFI_RESULT_HIDDEN_FIELD, parsedRes,
                WIFI_RESULT_SEPARATOR, false)

            // H: is hidden only when its value reads "true" in any case; a missing field also
            // counts as false.
            return ParsedResult(type, ssid, pswd, hidden?.toBoolean() ?: false,
                ParsedResultType.WIFI)
        }

        @JvmStatic
        fun setGmsMatterSupportChecked(isGmsMatterSupportChecked: Boolean) {
            mIsGmsMatterSupportChecked = isGmsMatterSupportChecked
        }

        /**
         * Brief check of a URL against [Patterns.WEB_URL].
         */
        private fun isBasicallyValidURL(uri: String) : Boolean {
            return Patterns.WEB_URL.matcher(uri).matches()
        }

        private fun isMatterQrCode(uri: String) : Boolean {
            // The whole text must be "MT:" followed by at least 19 uppercase letters, digits, dots
            // or hyphens.
            return uri.matches(Regex("MT:[A-Z0-9.-]{19,}"))
        }

        private fun changeNetworkCommon(result: QrDetectionResult.ParsedResult): WifiConfiguration {
            val config = WifiConfiguration()
            config.allowedAuthAlgorithms.clear()
            config.allowedGroupCiphers.clear()
            config.allowedKeyManagement.clear()
            config.allowedPairwiseCiphers.clear()
            config.allowedProtocols.clear()
            // The SSID is wrapped in quotes unless it is already quoted; a null SSID leaves SSID
            // null.
            config.SSID = result.getSsid()?.let { addQuotationIfNeeded(it) }
            config.hiddenSSID = result.isHidden()
            return config
        }


        private fun matchSinglePrefixedField(
            prefix: String,
            rawText: String,
            endChar: Char,
            trim: Boolean
        ): String? {
            val matches = matchPrefixedField(prefix, rawText, endChar, trim)
            // Takes only the first occurrence when a prefix appears several times.
            return matches?.let { it[0] }
        }

        /**
         * Returns every value that follows prefix up to an unescaped endChar, or null if none is
         * found or all of them are empty.
         */
        private fun matchPrefixedField(
            prefix: String,
            rawText: String,
            endChar: Char,
            trim: Boolean
        ): Array<String>? {
            var i = 0
            val max = rawText.length
            var matches: MutableList<String>? = null

            while (i < max) {
                // The prefix is searched anywhere in the text, not only at the start of a field.
                i = rawText.indexOf(prefix, i)
                if (i < 0) {
                    break
                }
                i += prefix.length // Skip past this prefix we found to start
                val start = i // Found the start of a match here

                var more = true
                while (more) {
                    // For "S:My\;Net;" the ';' at index 5 has one backslash before it and is
                    // skipped, so the value runs to index 9 and unescapes to "My;Net".
                    i = rawText.indexOf(endChar, i)
                    if (i < 0) {
                        // No terminating end character? uh, done. Set i such that loop terminates and break
                        i = rawText.length
                    } else if (countPrecedingBackslashes(rawText, i) % 2 != 0) {
                        // semicolon was escaped (odd count of preceding backslashes) so continue
                        i += 1
                        // continue leaves more true, so the inner loop searches again from just
                        // past the escaped separator.
                        continue
                    } else {
                        if (matches == null) {
                            // lazy init list
                            matches = ArrayList(3)
                        }
                        var element = unescapeBackslash(
                            rawText.substring(start, i)
                        )
                        if (trim) {
                            element = element.trim { it <= ' ' }
                        }
                        // Empty values such as "P:;" are dropped and are not returned as "".
                        if (element.isNotEmpty()) {
                            matches.add(element)
                        }
                        // Moves past the separator so the outer loop resumes its prefix search
                        // after this value.
                        i += 1
                    }
                    more = false
                }
            }
            return if (matches.isNullOrEmpty()) {
                null
            } else matches.toTypedArray()
        }

        /**
         * Counts the backslashes directly before pos; an even count such as "\\\\;" means the
         * backslashes escape each other and the separator stays unescaped.
         */
        private fun countPrecedingBackslashes(s: CharSequence, pos: Int): Int {
            var count = 0
            for (i in pos - 1 downTo 0) {
                if (s[i] == SYMBOL_BACKSLASH) {
                    count++
                } else {
                    break
                }
            }
            return count
        }

        /**
         * @return String with escaping backslashes removed.
         */
        private fun unescapeBackslash(escaped: String): String {
            // Text without a backslash is returned unchanged without copying.
            val backslash = escaped.indexOf(SYMBOL_BACKSLASH.code.toChar())
            if (backslash < 0) {
                return escaped
            }
            val max = escaped.length
            val unescaped = StringBuilder(max - 1)
            unescaped.append(escaped.toCharArray(), 0, backslash)
            var nextIsEscaped = false
            // Each backslash is dropped and the next character is kept as is, so a doubled
            // backslash becomes a single one and a trailing lone backslash disappears.
            for (i in backslash until max) {
                val c = escaped[i]
                if (nextIsEscaped || c != SYMBOL_BACKSLASH) {
                    unescaped.append(c)
                    nextIsEscaped = false
                } else {
                    nextIsEscaped = true
                }
            }
            return unescaped.toString()
        }

        private val HEX_DIGITS = Regex("[0-9A-Fa-f]*")

        private fun addQuotationIfNeeded(input: String): String {

            // Empty input stays empty and is not turned into a pair of quotes.
            if (TextUtils.isEmpty(input)) {
                return ""
            }

            // The length check stops a single '"' from counting as already quoted, since it both
            // starts and ends with a quote.
            if (input.length >= 2 && input.startsWith(SYMBOL_QUOTATION) && input.endsWith(
                    SYMBOL_QUOTATION)) {
                return input
            }

            return StringBuilder().append(SYMBOL_QUOTATION).append(input)
                .append(SYMBOL_QUOTATION).toString()
        }

        private val HEX_DIGITS_64: Pattern = Pattern.compile("[0-9A-Fa-f]{64}")

    }

}
