/*
 * Shared compile-time constants: APP_PACKAGE is the process name the memory helpers look for and a
 * path fragment the file counter skips, and GCM_SENDER_ID is checked for null and passed to GCM
 * registration.
 */
package com.cynetia.free.casino.game.slots.utils;

/** 
 * Constant Class
 *  
 */
public class SlotConstant{
	
	//common
	public static final String APP_PACKAGE = "com.cynetia.amazon.free.card.cuteslots";
	public static final String APP_NAME = "Cute Slots";
	public static final String GAME_ID = "21349";
	
	
	//Google Analytics
	public static final String GOOGLE_ANALYTICS_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
	
	
	//Flurry
	public static final String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";
	
	
	//Vungle
	public static final String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
	
	//GCM
	public final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public final static String GCM_MESSAGE_1 = "Free coins are ready, collect now!";
	public final static String GCM_MESSAGE_2 = "Time to collect your free coins!";
	public final static String GCM_MESSAGE_3 = "Bonus coins are ready, login to claim!";
	
}
