/*
 * Holds a nested data class, AdData, that describes one promoted app by name, description, icon
 * and package name, each defaulting to an empty string. It also keeps two static lists of such
 * records that are shared across the process. The static setters replace the list objects rather
 * than copying into them.
 */
package com.zenratia.window.screen.lock;

import java.util.ArrayList;

public class TapToStartActivity 
{	
	public static class AdData {
		/**
		 * Both lists start empty and are reached through the static getters, so every caller sees
		 * the same instances until a setter swaps one out.
		 */
		public static ArrayList<AdData> arrAdData=new ArrayList<AdData>();
    	public static ArrayList<AdData> arrAdDataExit=new ArrayList<AdData>();
    	
    	String app_name="",app_desc="";
    	String app_icon="",package_name="";    	
		
		
    	public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}
		
		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}
		
		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}
		
		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}
		
		public String getApp_name() {
			return app_name;
		}
		
		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}
		
		public String getApp_desc() {
			return app_desc;
		}
		
		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}
		
		public String getApp_icon() {
			return app_icon;
		}
		
		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
		
		public String getPackage_name() {
			return package_name;
		}
		
		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

    	
    	
	}
}
