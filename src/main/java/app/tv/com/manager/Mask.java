/*
 * Reformats an EditText's digits while the user types, using the 11-digit mask up to 11 digits and
 * the slash mask beyond; unmask supplies the bare digits on each pass.
 */
package app.tv.com.manager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Mask {
	public static String unmask(String s) {
	  return s.replaceAll("[^\\d,]", "").replaceAll("[,]",".");
	}
	
	
	
	
	
	public static TextWatcher insertCpfCnpj(final EditText ediTxt) {
	    return new TextWatcher() {
	    	String mask = "", old = "";
	    	boolean isUpdating;
	    	
	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count,
	    			int after) {
	    		
	    	}

	    	@Override
	    	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    		String str = unmask(s.toString());
	    		if (str.length()<=11) {
	    			mask = "###.###.###-##";
	    		} else {
	    			mask = "##.###.###/####-##";
	    		}
	    		
	    		if (isUpdating) {
	    			old = str;
	    			isUpdating = false;
	    			return;
	    		}
	    		
	    		String mascara = "";
	    		int i = 0;
	    		for (char m : mask.toCharArray()) {
	    			// Separators are inserted only while the digit count grows. With old "123" and
	    			// new "1234", the output is 1, 2, 3, then '.', then 4, and charAt(4) ends the
	    			// loop, giving "123.4". On deletion each separator slot takes a digit instead,
	    			// so the digits come back without separators.
	    			if (m != '#' && str.length() > old.length()) {
	    				mascara += m;
	    				continue;
	    			}
	    			try {
	    				mascara += str.charAt(i);
	    			} catch (Exception e) {
	    				break;
	    			}
	    			i++;
	    		}
	    		// setText calls onTextChanged again, and this flag makes that pass only record
	    		// old.
	    		isUpdating = true;
	    		ediTxt.setText(mascara);
	    		ediTxt.setSelection(mascara.length());
	    	}

	    	@Override
	    	public void afterTextChanged(Editable s) {
	    		
	    	}
	    };
	}
}
