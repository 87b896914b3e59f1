/*
 * Holds one high-speed video mode as size and frame-rate bounds, parsed from text whose entries
 * are split by a caller-given delimiter and whose fields are split by slashes.
 */
package com.velnenor.photopro.util.capability;

import java.util.ArrayList;
import java.util.List;

public class HighSpeedVideoConfiguration {
	private static final String DELIMITER_SLASH = "/";
	public static final String TAG = "HighSpeedVideoConfigurationMap";
	public final int width;
	public final int height;
	public final int fpsMin;
	public final int fpsMax;

	public HighSpeedVideoConfiguration(int width, int height, int fpsMin,
			int fpsMax) {
		this.width = width;
		this.height = height;
		this.fpsMin = fpsMin;
		this.fpsMax = fpsMax;
	}

	public static List<HighSpeedVideoConfiguration> parse(String values,
			String valuesDelimiter) {
		if (values == null || valuesDelimiter == null) {
			return null;
		}

		List<HighSpeedVideoConfiguration> list = new ArrayList<HighSpeedVideoConfiguration>();

		// String.split treats the delimiter as a regular expression; for example
		// "1920/1080/120/120,1280/720/240/240" with "," yields two configurations.
		String[] srcValues = values.split(valuesDelimiter);
		for (String str : srcValues) {
			String[] sections = str.split(DELIMITER_SLASH, 4);
			// Entries with fewer than four fields are skipped, and an empty input gives an empty
			// list; a non-numeric field makes parseInt throw NumberFormatException.
			if (sections.length == 4) {
				int width = Integer.parseInt(sections[0]);
				int height = Integer.parseInt(sections[1]);
				int fpsMin = Integer.parseInt(sections[2]);
				int fpsMax = Integer.parseInt(sections[3]);
				list.add(new HighSpeedVideoConfiguration(width, height, fpsMin,
						fpsMax));
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return String.format("(%s,%s,%s,%s)", width, height, fpsMin, fpsMax);
	}
}
