/*
 * Builds one LicenceDataRecord from three stored configuration values, read by name as CONST_DL,
 * CONST_DV and CONST_DD. Each non-empty value is decrypted with AesHexCipher. The decrypted DD
 * value is parsed as a count of minutes and compared with the current minute. If DD is empty, or
 * if reading or decrypting any value throws, the result is null.
 */
package eu.valriza.education.worldmappro;

import eu.valriza.education.worldmap.tools.AesHexCipher;

import java.util.Calendar;

public class AppLicenceDataRecord 
{
	private VonConfigurations						cldr_cc_configuration;

	public AppLicenceDataRecord(VonConfigurations cc)
	{
		cldr_cc_configuration 	= cc;
	}
	
	/**
	 * Returns a new record on each call, or null; a caller must check for null before using the
	 * fields.
	 */
	public LicenceDataRecord GetDataLicence()
	{
		LicenceDataRecord ldr 	= null;

		try
		{
			String s_CONST_DL 	= cldr_cc_configuration.getStringConfigurationsByName(VonConfigurations.CONST_DL, "");
			// An empty string counts as unset and is kept as the empty string, not decrypted.
			if (!s_CONST_DL.equals("")) 
			{
				s_CONST_DL 		= AesHexCipher.decryptHex(AesHexCipher.getSecretKeyHex(), s_CONST_DL);
			}

			String s_CONST_DV 	= cldr_cc_configuration.getStringConfigurationsByName(VonConfigurations.CONST_DV, "");
			if (!s_CONST_DV.equals("")) 
			{
				s_CONST_DV 		= AesHexCipher.decryptHex(AesHexCipher.getSecretKeyHex(), s_CONST_DV);
			}

			String s_CONST_DD 	= cldr_cc_configuration.getStringConfigurationsByName(VonConfigurations.CONST_DD, "");
			if (!s_CONST_DD.equals("")) 
			{
				s_CONST_DD 		= AesHexCipher.decryptHex(AesHexCipher.getSecretKeyHex(), s_CONST_DD);
				
				// The minute fields start at 0, so if parsing fails all three stay 0 and the
				// record is still built.
				long l_CONST_DD_IN_MIN						= 0L;
				long l_NOW_IN_MIN							= 0l;
				long l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN		= 0L;
				try
				{
					Calendar cal            				= Calendar.getInstance();
			
					// Example: DD decrypts to "1000" and the clock gives minute 1090, so the
					// difference is 90; a value that is not numeric throws here.
					l_CONST_DD_IN_MIN						= Long.parseLong(s_CONST_DD);
					// Integer division truncates, so 119999 ms gives 1 minute.
					l_NOW_IN_MIN							= cal.getTimeInMillis() / 60000L;
					l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN		= l_NOW_IN_MIN - l_CONST_DD_IN_MIN;
				}
				catch (Exception e)
				{
				}
	
				ldr											= new LicenceDataRecord(s_CONST_DL, s_CONST_DD, s_CONST_DV, l_CONST_DD_IN_MIN, l_NOW_IN_MIN, l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN);
			}
		}
		catch (Exception e)
		{
		}
		
		return ldr;
	}
	
	/**
	 * An inner class, so it can only be built through an AppLicenceDataRecord instance; its fields
	 * have package access and no getters.
	 */
	public class LicenceDataRecord
	{
	    String								ldr_s_CONST_DL;
	    String								ldr_s_CONST_DD;
	    String								ldr_s_CONST_DV;
	    
	    long								ldr_l_CONST_DD_IN_MIN;
	    long								ldr_l_NOW_IN_MIN;
	    long								ldr_l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN;

	    public LicenceDataRecord(	String s_CONST_DL, 
	    							String s_CONST_DD, 
	    							String s_CONST_DV,
	    							
	    							long l_CONST_DD_IN_MIN,
	    							long l_NOW_IN_MIN,
	    							long i_DIFF_BETWEEN_DD_AND_NOW_IN_MIN
	    						)
	    {
	    	ldr_s_CONST_DL 						= s_CONST_DL;
	    	ldr_s_CONST_DD 						= s_CONST_DD;
	    	ldr_s_CONST_DV 						= s_CONST_DV;

	    	ldr_l_CONST_DD_IN_MIN 				= l_CONST_DD_IN_MIN;
	    	ldr_l_NOW_IN_MIN 					= l_NOW_IN_MIN;
	    	ldr_l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN= i_DIFF_BETWEEN_DD_AND_NOW_IN_MIN;
	    }
	}
}
