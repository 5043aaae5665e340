/*
 * Keeps a counter and its display text: increment bumps the count, rebuilds the text, widens
 * textWidth to fit it, and resets currentValue to baseValue with a fresh timestamp.
 */
package unnamed;

public final class CounterLabel {
   int count;
   String text;
   int currentValue;
   int maxValue = 60;
   int baseValue;
   int textWidth;
   int charWidth;
   int padding;
   long lastUpdateTime;
   int interval;
   MathUtil random;

   public CounterLabel(int kind, int baseValue, int variant) {
      this.baseValue = baseValue;
      this.interval = 2000;
      this.textWidth = 0;
      this.currentValue = baseValue;
      this.count = 0;
      this.text = "";
      this.lastUpdateTime = 0L;
      this.random = new MathUtil();
   }

   public final void increment() {
      ++this.count;
      this.text = "" + this.count;
      // Width is charWidth per digit plus 5, padding and 16; e.g. charWidth 8, padding 0 and count
      // 12 give 37.
      this.textWidth = this.charWidth * this.text.length() + 5 + this.padding + 16;
      this.currentValue = this.baseValue;
      this.lastUpdateTime = System.currentTimeMillis();
   }
}
