import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK, an ad service that is not rebuilt here: it reaches no ad network
 * and shows no ad. showAtStart marks the start ad as done and hands the app its start through the
 * hooks GuitarTuner keeps for the SDK.
 */
public class VservManager
{
 /** False until the start ad is done. */
 public static boolean startMainApp = false;

 MIDlet midlet;

 public VservManager(MIDlet midlet, Hashtable config)
 {
  this.midlet = midlet;
 }

 public void showAtStart()
 {
  startMainApp = true;
  // The SDK knows the app only as a MIDlet, so it calls the hooks by name.
  try
  {
   midlet.getClass().getMethod("constructorMainApp").invoke(midlet);
   midlet.getClass().getMethod("startMainApp").invoke(midlet);
  }
   catch(Exception e)
  {
   throw new RuntimeException("VservManager: cannot start the app", e);
  }
 }
}
