/*
 * Mode codes for new and edit forms, and a helper that prefixes a title with the localized word
 * for the mode.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

interface UIUtilitiesConstants {
	
	int EDIT = 1;
	
	int NEW = 2;
	
	class Title {
		
		/**
		 * Any mode other than NEW or EDIT returns the title unchanged, with no prefix.
		 */
		public static String createTitle(int mod, String title) {
			StringBuffer prefix = new StringBuffer();
			if (mod == UIUtilitiesConstants.NEW) {
				prefix.append(UtilI18N.getString("new")).append(" ");
			}
			else if (mod == UIUtilitiesConstants.EDIT) {
				prefix.append(UtilI18N.getString("edit")).append(" ");
			}
			return prefix.append(title).toString();
		}
	}
}
