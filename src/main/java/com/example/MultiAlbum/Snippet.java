/*
 * Declares an empty main entry point that does nothing when run.
 */
package com.example.MultiAlbum;

public class Snippet {
	public static void main(String[] arg){
	}
}
