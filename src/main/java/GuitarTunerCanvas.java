/*
 * Draws a six-string guitar tuner and plays reference tones on key presses. keyPressed records a
 * chosen string index in button or swaps the tuning set, a background thread started by the
 * constructor polls button and plays that string's tone five times, and paint redraws the string
 * grid, highlighting string_on in red. The two threads share button, string_on and error without
 * locking.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

public class GuitarTunerCanvas extends Canvas implements Runnable
{
 int width, height;
 int center_width, center_height;
 int center_left, center_right;

 Thread myThread;

 int button = -1;
 int string_on = -1;

 int freqs[] = new int[6];
 String notes[] = new String[6];

 Font font;
 int fontHeight = 10;
 String error = null;

 public GuitarTunerCanvas()
 {
  width = getWidth();
  height = getHeight();

  center_width = width / 2;
  center_height = height / 2;

  // Column centres fall at a quarter and three quarters of the width, e.g. width 240 gives
  // center_width 120, center_left 60 and center_right 180.
  center_left = center_width / 2;
  center_right = center_left + center_width;

  setStandard();

  font = Font.getDefaultFont();
  fontHeight = font.getHeight();

  myThread = new Thread(this);
  myThread.start();
 }

 public void setStandard()
 {
  notes[0] = "1---E";
  notes[1] = "2---B";
  notes[2] = "3---G";
  notes[3] = "4---D";
  notes[4] = "5---A";
  notes[5] = "6---E";

  // Values are note numbers for Manager.playTone, where 69 is A4; each alternate tuning lowers all
  // six by one (half step) or two (whole step) semitones.
  freqs[0] = 76;
  freqs[1] = 71;
  freqs[2] = 67;
  freqs[3] = 62;
  freqs[4] = 57;
  freqs[5] = 52;
 }

 public void setHalfStep()
 {
  notes[0] = "1---Eb";
  notes[1] = "2---Bb";
  notes[2] = "3---Gb";
  notes[3] = "4---Db";
  notes[4] = "5---Ab";
  notes[5] = "6---Eb";

  freqs[0] = 75;
  freqs[1] = 70;
  freqs[2] = 66;
  freqs[3] = 61;
  freqs[4] = 56;
  freqs[5] = 51;
 }

 public void setWholeStep()
 {
  notes[0] = "1---D";
  notes[1] = "2---A";
  notes[2] = "3---F";
  notes[3] = "4---C";
  notes[4] = "5---G";
  notes[5] = "6---D";

  freqs[0] = 74;
  freqs[1] = 69;
  freqs[2] = 65;
  freqs[3] = 60;
  freqs[4] = 55;
  freqs[5] = 50;
 }

 public void run()
 {
  for (;;)
  {
   try
   {
    // The loop never exits, polling the shared button field every 500 ms.
    myThread.sleep(500);
   }
    catch(Exception e)
   {
    System.out.println(e.toString());
   }
   if (button != -1)
   {

    try
    {
     myThread.sleep(200);
    }
     catch(Exception e)
    {
     System.out.println(e.toString());
    }

    // Each cycle lights the string red during a 200 ms tone, then clears it for 200 ms, so one
    // press lasts about 2 seconds plus the lead-in delays.
    for(int t = 0; t < 5; t++)
    {
     try
     {
       string_on = button;
       repaint();
       Manager.playTone(freqs[button], 200, 100);
       myThread.sleep(200);
       string_on = -1;
       repaint();
       myThread.sleep(200);
     }
      catch(Exception e)
     {
      System.out.println(e.toString());
      // The message stays on screen, since error is never reset to null.
      error = e.toString();
      string_on = -1;
      repaint();
     }
    }

    // Cleared only after all five tones, so a key pressed while they play is overwritten and
    // ignored.
    button = -1;
   }
  }
 }

 public void keyPressed(int keyCode)
 {
  System.out.println(keyCode);
  // Keys '1' to '6' map to index 0-5.
  if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM6) { button = keyCode - KEY_NUM1; }
  else if (keyCode == KEY_STAR) { setStandard(); repaint(); }
  else if (keyCode == KEY_NUM0) { setHalfStep(); repaint(); }
  else if (keyCode == KEY_POUND) { setWholeStep(); repaint(); }
 }

 public void paint(Graphics g)
 {
  String dashes = "----";
  int y = 0;
  // Pairs rows so the left column shows indices 3, 4, 5 and the right shows 2, 1, 0 on the same
  // lines.
  int string_reverse = 2;

  g.setColor(0, 0, 0);
  g.fillRect(0, 0, width, height);

  int dashes_len = font.stringWidth(dashes) / 2;

  y = 7;

  String text = "Guitar Tuner 1.1";
  int text_len = font.stringWidth(text);
  g.setColor(255, 255, 0);
  g.drawString(text, center_width - text_len / 2, y, 0);
  y += fontHeight;

  text = "www.tuner.example";
  text_len = font.stringWidth(text);
  g.setColor(0, 255, 255);
  g.drawString(text, center_width - text_len / 2, y, 0);
  y += fontHeight;

  y += 3;

  for (int t = 3; t < 6; t++)
  {
   if (string_on == t) { g.setColor(255, 0, 0); } else { g.setColor(200,200,200); }
   g.drawString(notes[t], center_left - dashes_len, y, 0);

   if (string_on == string_reverse) { g.setColor(255, 0, 0); } else { g.setColor(200,200,200); }
   g.drawString(notes[string_reverse], center_right - dashes_len, y, 0);

   y += fontHeight;
   string_reverse --;
  }

  y += 3;

  // The lowest string's note number identifies the active set (52 standard, 51 half step, 50 whole
  // step), so only hints for the other two sets are drawn.
  if (freqs[5] != 52)
  {
   text = "Press * for E tuning";
   text_len = font.stringWidth(text);
   g.setColor(0, 255, 255);
   g.drawString(text, center_width - text_len / 2, y, 0);
   y += fontHeight;
  }
  if (freqs[5] != 51)
  {
   text = "Press 0 for Eb tuning";
   text_len = font.stringWidth(text);
   g.setColor(0, 255, 255);
   g.drawString(text, center_width - text_len / 2, y, 0);
   y += fontHeight;
  }
  if (freqs[5] != 50)
  {
   text = "Press # for D tuning";
   text_len = font.stringWidth(text);
   g.setColor(0, 255, 255);
   g.drawString(text, center_width - text_len / 2, y, 0);
   y += fontHeight;
  }

  if (error != null)
  {
   text_len = font.stringWidth(error);
   g.setColor(255, 0, 255);
   g.drawString(error, center_width - text_len / 2, y, 0);
  }

 }

}
