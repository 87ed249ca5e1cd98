/*
 * Checks the Log wrapper under Robolectric. It covers which messages each level lets through,
 * holding back printStackTrace when logging is off, how level names are parsed, and how
 * zapr.properties in the app's external files folder is read.
 */
package com.zalteza.zapr.basesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	/**
	 * Sets the level, clears captured logs and sends one message at each level. It then joins what
	 * reached the tag, minus the "#ZAPR#: " prefix, so "we" means only warn and error passed.
	 */
	private static String written(Log.LOG_LEVEL level) {
		Log.setLogLevel(level);
		ShadowLog.clear();
		Log.v("test", "v");
		Log.d("test", "d");
		Log.i("test", "i");
		Log.w("test", "w");
		Log.e("test", "e");
		String written = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) written += item.msg.replace("#ZAPR#: ", "");
		return written;
	}

	@Test
	public void levelsFilterTheMessages() {
		assertEquals("e", written(Log.LOG_LEVEL.error));
		assertEquals("we", written(Log.LOG_LEVEL.warn));
		assertEquals("diwe", written(Log.LOG_LEVEL.debug));
		assertEquals("vdiwe", written(Log.LOG_LEVEL.verbose));
		assertEquals("", written(Log.LOG_LEVEL.none));

		final boolean[] printed = { false };
		// The level is still none from the last call to written, so the exception's own
		// printStackTrace must not run.
		Log.printStackTrace(new Exception() {
			@Override
			public void printStackTrace() {
				printed[0] = true;
			}
		});
		assertFalse(printed[0]);
	}

	@Test
	public void getLogLevelValueForString() {
		assertEquals(Log.LOG_LEVEL.debug, Log.getLogLevelValueForString("DEBUG"));
		// Empty and unknown names both give none, while "DEBUG" in capitals still matches debug.
		assertEquals(Log.LOG_LEVEL.none, Log.getLogLevelValueForString(""));
		assertEquals(Log.LOG_LEVEL.none, Log.getLogLevelValueForString("loud"));
	}

	@Test
	public void getOnDeviceCustomPropertiesReadsZaprProperties() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// Before the file exists the result is null, not an empty map.
		assertNull(Log.getOnDeviceCustomProperties(context));
		FileWriter writer = new FileWriter(new File(context.getExternalFilesDir(null), "zapr.properties"));
		writer.write("log_level=debug\nad=on\n");
		writer.close();
		Map<String, String> properties = Log.getOnDeviceCustomProperties(context);
		assertEquals(2, properties.size());
		assertEquals("debug", properties.get("log_level"));
	}
}
