/*
 * Stores the Application instance in a static field at construction, so that Instance() returns it
 * anywhere.
 */
package chois.xpointer.lite.intro;

import android.app.Application;

public class NoOverlapApp extends Application{
	
	private static NoOverlapApp myApp;
	
	public NoOverlapApp(){
		myApp = this;
	}
	
	public static NoOverlapApp Instance(){
		return myApp;
	}

}
