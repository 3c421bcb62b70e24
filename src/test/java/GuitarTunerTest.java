/*
 * Tests GuitarTuner inside a headless MicroEmulator that is started once for the whole class, then
 * drive its canvas by calling keyPressed and paint directly. RecordingGraphics turns each drawn
 * string into "colour text" entries, so screen content is checked as plain strings. Playback runs
 * on the canvas's own thread, so tests poll with waitFor until string_on and button change. The
 * Manager double records each playTone call and can be set to throw, and idleStandardTuning resets
 * it with the canvas before each test.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**
 * Starts GuitarTuner in MicroEmulator as the host does, then drives its screen by key codes.
 */
public class GuitarTunerTest
{
 /** Records each drawString as "colour text", the colour in hex without leading zeros. */
 static class RecordingGraphics extends Graphics
 {
  /**
   * Last colour set; each later drawString uses it as its prefix.
   */
  int color;
  Vector drawn = new Vector();

  public void setColor(int rgb) { color = rgb; }
  public void fillRect(int x, int y, int w, int h) { }
  /**
   * toHexString drops leading zeros, so 0x00ffff00 becomes "ffff00".
   */
  public void drawString(String s, int x, int y, int anchor) { drawn.addElement(Integer.toHexString(color) + " " + s); }
 }

 interface Condition { boolean holds(); }

 /**
  * Polls up to 200 times, 50 ms apart, about ten seconds, then asserts once more so a timeout
  * names what was awaited.
  */
 static void waitFor(String what, Condition c) throws InterruptedException
 {
  for (int i = 0; i < 200 && !c.holds(); i++)
   Thread.sleep(50);
  assertTrue("timed out waiting for " + what, c.holds());
 }

 static GuitarTuner midlet()
 {
  return (GuitarTuner) MIDletBridge.getCurrentMIDlet();
 }

 static GuitarTunerCanvas canvas()
 {
  return (GuitarTunerCanvas) Display.getDisplay(midlet()).getCurrent();
 }

 static Vector paint()
 {
  RecordingGraphics g = new RecordingGraphics();
  // Paints on the test thread rather than through the emulator's repaint, so the result is ready
  // on return.
  canvas().paint(g);
  return g.drawn;
 }

 @BeforeClass
 public static void startMidlet() throws Exception
 {
  // In-memory record store, and the system class loader for the MIDlet, so the test reads the same
  // static Manager.tones and VservManager.startMainApp that the MIDlet writes.
  Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GuitarTuner" });
  waitFor("the tuner screen", new Condition() { public boolean holds()
  {
   return MIDletBridge.getCurrentMIDlet() instanceof GuitarTuner
    && Display.getDisplay(midlet()).getCurrent() instanceof GuitarTunerCanvas;
  } });
 }

 @Before
 public void idleStandardTuning()
 {
  // Every test shares the one running MIDlet, so tuning, error and recorded tones must be reset
  // here.
  canvas().setStandard();
  canvas().error = null;
  Manager.tones.removeAllElements();
  Manager.fail = null;
 }

 /** Presses a string key and waits until its five tones have played. */
 void playString(final int keyCode) throws InterruptedException
 {
  final GuitarTunerCanvas c = canvas();
  c.keyPressed(keyCode);
  // Strings are numbered from KEY_NUM1, so KEY_NUM1 lights string 0 and KEY_NUM6 lights string 5.
  waitFor("string " + (keyCode - Canvas.KEY_NUM1) + " to light", new Condition() { public boolean holds() { return c.string_on == keyCode - Canvas.KEY_NUM1; } });
  // button returning to -1 marks the end of playback.
  waitFor("five tones", new Condition() { public boolean holds() { return c.button == -1; } });
 }

 @Test
 public void startRunsAdStepThenShowsTunerAndResumeGoesStraightToTuner() throws InterruptedException
 {
  assertTrue(VservManager.startMainApp);
  Vector drawn = paint();
  assertTrue(drawn.contains("ffff00 Guitar Tuner 1.1"));
  String[] labels = { "1---E", "2---B", "3---G", "4---D", "5---A", "6---E" };
  for (int t = 0; t < 6; t++)
   assertTrue(labels[t], drawn.contains("c8c8c8 " + labels[t]));
  // The hint for the current tuning is hidden, so standard tuning shows only the other two.
  assertFalse(drawn.contains("ffff Press * for E tuning"));
  assertTrue(drawn.contains("ffff Press 0 for Eb tuning"));
  assertTrue(drawn.contains("ffff Press # for D tuning"));

  // Keep the thread that was running before the pause, to check that resuming does not start a
  // second one.
  Thread player = canvas().myThread;
  midlet().pauseApp();
  Display.getDisplay(midlet()).setCurrent(new Form("paused"));
  midlet().startApp();
  waitFor("the tuner again", new Condition() { public boolean holds() { return Display.getDisplay(midlet()).getCurrent() instanceof GuitarTunerCanvas; } });
  assertTrue("one tuner thread after a resume", midlet().myGuitarTunerCanvas.myThread == player || !player.isAlive());
 }

 @Test
 public void stringKeysPlayTheirNoteFiveTimes() throws InterruptedException
 {
  playString(Canvas.KEY_NUM1);
  assertEquals(-1, canvas().string_on);
  playString(Canvas.KEY_NUM6);
  // Two strings at five tones each gives 10 entries: five with note 76, then five with 52, each
  // with duration 200 and volume 100.
  assertEquals(10, Manager.tones.size());
  for (int t = 0; t < 10; t++)
  {
   int[] tone = (int[]) Manager.tones.elementAt(t);
   assertArrayEquals(new int[] { t < 5 ? 76 : 52, 200, 100 }, tone);
  }
  assertNull(canvas().error);
 }

 @Test
 public void failingToneLeavesItsErrorOnScreen() throws InterruptedException
 {
  Manager.fail = new MediaException("no tone device");
  final GuitarTunerCanvas c = canvas();
  c.keyPressed(Canvas.KEY_NUM1);
  // While fail is set every playTone throws, yet the loop still ends with button at -1.
  waitFor("five tries", new Condition() { public boolean holds() { return c.button == -1; } });
  assertEquals("javax.microedition.media.MediaException: no tone device", canvas().error);
  assertTrue(paint().contains("ff00ff javax.microedition.media.MediaException: no tone device"));
 }

 @Test
 public void tuningKeysSwitchNotesAndHints()
 {
  GuitarTunerCanvas c = canvas();
  c.keyPressed(Canvas.KEY_NUM0);
  assertArrayEquals(new String[] { "1---Eb", "2---Bb", "3---Gb", "4---Db", "5---Ab", "6---Eb" }, c.notes);
  // Eb tuning is one lower than standard on every string (76 to 75), and D tuning is two lower (76
  // to 74).
  assertArrayEquals(new int[] { 75, 70, 66, 61, 56, 51 }, c.freqs);
  Vector drawn = paint();
  assertTrue(drawn.contains("ffff Press * for E tuning"));
  assertFalse(drawn.contains("ffff Press 0 for Eb tuning"));
  assertTrue(drawn.contains("ffff Press # for D tuning"));

  c.keyPressed(Canvas.KEY_POUND);
  assertArrayEquals(new String[] { "1---D", "2---A", "3---F", "4---C", "5---G", "6---D" }, c.notes);
  assertArrayEquals(new int[] { 74, 69, 65, 60, 55, 50 }, c.freqs);
  assertFalse(paint().contains("ffff Press # for D tuning"));

  c.keyPressed(Canvas.KEY_STAR);
  assertArrayEquals(new int[] { 76, 71, 67, 62, 57, 52 }, c.freqs);
  assertEquals("1---E", c.notes[0]);

  // KEY_NUM7 is neither a string key nor a tuning key, so freqs stays the same and nothing plays.
  c.keyPressed(Canvas.KEY_NUM7);
  assertArrayEquals(new int[] { 76, 71, 67, 62, 57, 52 }, c.freqs);
  assertEquals(-1, c.button);
 }
}
