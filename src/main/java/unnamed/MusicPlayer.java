/*
 * Plays a looping MIDI resource through a lazily created MMAPI Player and closes it on stop.
 * playMusic builds the player from the first path when none exists, then moves it from its current
 * state to started. stopMusic closes it and clears the reference, so the next playMusic call
 * builds a fresh player. Errors from creation or playback are printed and swallowed, leaving the
 * player null or in its current state.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {
   private Player player;
   private String[] midiPaths = new String[] {"/0.mid", "/1.mid", "/2.mid", "/3.mid", "/4.mid", "/5.mid", "/6.mid", "/7.mid", "/8.mid", "/7.mid", "/10.mid", "/11.mid", "/12.mid"};

   public final void playMusic(int track) {
      if(this.player == null) {
         this.player = this.createPlayer(this.midiPaths[0]);
      }

      // Creation returns null on failure, and playback is then skipped.
      if(this.player != null) {
         try {
            // Each branch runs only the steps still missing before start, and a loop count of -1
            // repeats forever.
            if(this.player.getState() == Player.UNREALIZED) {
               this.player.realize();
               this.player.prefetch();
               this.player.setLoopCount(-1);
               this.player.start();
            } else if(this.player.getState() == Player.REALIZED) {
               this.player.prefetch();
               this.player.setLoopCount(-1);
               this.player.start();
            } else if(this.player.getState() == Player.PREFETCHED) {
               this.player.setLoopCount(-1);
               this.player.start();
            }

         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public final void stopMusic() {
      if(this.player != null) {
         // The player is dropped only once closed, so the next play creates a new one.
         if(this.player.getState() != Player.CLOSED) {
            this.player.close();
         }

         if(this.player.getState() == Player.CLOSED) {
            this.player = null;
         }
      }

   }

   /**
    * Returns null after printing the exception when the resource cannot be opened as MIDI.
    */
   private Player createPlayer(String path) {
      Player created = null;

      try {
         created = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
      } catch (Exception e) {
         e.printStackTrace();
      }

      return created;
   }
}
