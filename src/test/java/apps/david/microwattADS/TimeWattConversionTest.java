package apps.david.microwattADS;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeWattConversionTest {

	private static String convert(String mealWatt, String mealTime, String microWatt) {
		return new TimeWattConversion(mealWatt, mealTime, microWatt).getConversion();
	}

	@Test
	public void rescalesTheSpinnerStringsToMinutesAndSeconds() {
		// the worked example of the comment in calculateData
		assertEquals("7:09", convert("1000 watt", "5:00 (300 seconds)", "700 watt"));
		// 1.05 minutes: 3 seconds, padded
		assertEquals("1:03", convert("1050 watt", "1:00 (60 seconds)", "1000 watt"));
		// 0.99194 minutes: 59.5 seconds round to 60 and carry into the minutes
		assertEquals("1:00", convert("1025 watt", "1:30 (90 seconds)", "1550 watt"));
	}
}
