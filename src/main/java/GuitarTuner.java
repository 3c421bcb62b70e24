import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Lifecycle hooks route to the tuner only once VservManager.startMainApp is true; before that,
 * startApp runs the ad setup instead.
 */
public class GuitarTuner extends MIDlet
{
 GuitarTunerCanvas myGuitarTunerCanvas;

 static Hashtable configHashTable;
 static MIDlet vservMidlet;
 static boolean isStartInstanceRunning = false;

 public void destroyApp (boolean unconditional)
 {
 }

 /* Functions for using the VservManager */

    public void pauseMainApp() { }   // pause main app

    public void startMainApp()       // start main application
    {
     if (myGuitarTunerCanvas == null)   // a resume shows the same canvas, so its thread is not started again
         myGuitarTunerCanvas = new GuitarTunerCanvas();
     Display.getDisplay(this).setCurrent(myGuitarTunerCanvas);
    }

    public void pauseApp()           // pause main midlet
    {
     if(VservManager.startMainApp == false)
         return;
     pauseMainApp();                // only once the main app has been started
    }

    public void constructorMainApp()
    {
    }

    protected void startApp()
    {
            // Once the flag is set, every later startApp call, including a resume after pause,
            // goes straight to the tuner.
            if ( VservManager.startMainApp )
            {
                 startMainApp();
                 return;
            }

            // Stops a repeated startApp call from building a second VservManager before the flag
            // is set; this flag is never reset.
            if (isStartInstanceRunning)
                return;
            isStartInstanceRunning = true;

            configHashTable = new Hashtable();

			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("staticAdTemplate", "staticAd_start.txt");    // start ad details
			configHashTable.put("zoneId", "YOUR_ZONE_ID"); //set zone id here
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention"); // set resource name here
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("showAds", "true");

            new VservManager(this,configHashTable).showAtStart(); //display ad at start

    }
}
