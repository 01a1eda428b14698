/*
 * Holds the broadcast action string that MyService's receiver is registered to hear.
 */
package com.pelnotra.mp3player2018;

public class ActionNames 
{
	public static String playSongAction = "play_song";
}
