package javax.microedition.media;

import java.util.Vector;

/**
 * Test double that stands ahead of the emulator's Manager on the test classpath: it records each
 * playTone call and, while fail is set, throws it.
 */
public final class Manager
{
 public static final Vector tones = new Vector();
 public static MediaException fail = null;

 public static void playTone(int note, int duration, int volume) throws MediaException
 {
  tones.addElement(new int[] { note, duration, volume });
  if (fail != null)
   throw fail;
 }
}
