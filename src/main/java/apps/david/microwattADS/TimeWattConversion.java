package apps.david.microwattADS;

/**
 * Rescales a package cooking time from the package wattage to the user's wattage and formats it as
 * "m:ss".
 */
public class TimeWattConversion {
	private String result;
	private String _mealWatt;
	private String _mealTime;
	private String _microWatt;
	
	/*
	 * The constructor
	 */
	TimeWattConversion(String mealWatt, String mealTime, String microWatt) {
		_mealWatt =  mealWatt;
		_mealTime = mealTime;
		_microWatt = microWatt;
		
		// Parsing must come first: calculateData calls parseInt on the stripped strings. An input
		// without the expected space makes substring throw.
		parseData();
		calculateData();
	}
	
	// returns result of conversion
	public String getConversion() {
		return result;
	}
	
	/*
	 * calculateData() - for doing the necessary calculations to get the new conversion
	 */
	private void calculateData() {
		double wattP = Integer.parseInt(_mealWatt);
		double seconds = Integer.parseInt(_mealTime);
		double mWatt = Integer.parseInt(_microWatt);
		// Example: package 1000 W for 300 s, oven 700 W. 300/60 = 5 min, and 5 * 1000 / 700 =
		// 7.142857, so 7 min and round(0.142857 * 60) = 9 s, giving "7:09".
		double time = seconds / 60.0;
		double conversion = time * wattP;
		conversion = conversion / mWatt;
		int minutes = (int)conversion;
		// Rounding can reach 60 seconds. The next step carries that into the minutes.
		int remainderSeconds = (int) Math.round((conversion - minutes) * 60);
		
		// rounding up to a full minute carries over
		if(remainderSeconds == 60) {
			minutes += 1;
			remainderSeconds = 0;
		}
		
		// Seconds below 10 get a leading zero, so 5 becomes "m:05".
		if(remainderSeconds < 10) {
			result = String.valueOf(minutes) + ":0" + String.valueOf(remainderSeconds);
		} else {
			result = String.valueOf(minutes) + ":" + String.valueOf(remainderSeconds);
		}
	}
	
	/*
	 * parseData() - for parsing the raw strings entered by the user in the detail view
	 */
	private void parseData() {
		// Parse the  value of _mealWatt ---> convert from 1300 Watt to just 1300
		_mealWatt =_mealWatt.substring(0, _mealWatt.indexOf(' '));
		
		// Parse the value of _mealTime ---> keep the text after "(" up to the first space
		_mealTime = _mealTime.substring(_mealTime.indexOf("(") + 1);
		// With no "(" present, indexOf gives -1 and the text is kept from index 0.
		_mealTime = _mealTime.substring(0, _mealTime.indexOf(" "));
		
		// Parse the value of _microWatt ---> convert from 1700 Watt to just 1700
		_microWatt = _microWatt.substring(0, _microWatt.indexOf(' '));
	}
}
