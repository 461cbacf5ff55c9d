package com.google.android.material.internal;

import android.content.Context;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Measures text with one TextPaint and keeps a weak reference to its delegate, so holding this
 * object does not keep the delegate alive.
 */
public class TextDrawableHelper {
   private final c.a.b.b.l.h fontCallback = new s(this);
   /**
    * Flag 1 is Paint.ANTI_ALIAS_FLAG, so measured and drawn text is anti-aliased.
    */
   private final TextPaint textPaint = new TextPaint(1);
   /**
    * Starts as a reference to null rather than as null, so delegate.get() works before any
    * delegate is set.
    */
   WeakReference<TextDrawableDelegate> delegate = new WeakReference(null);
   private c.a.b.b.l.f textAppearance;
   // textWidth caches the measured text width, textWidthDirty marks it as stale
   private float textWidth;
   boolean textWidthDirty = true;

   public TextDrawableHelper(TextDrawableDelegate delegate) {
      this.setDelegate(delegate);
   }

   private float calculateTextWidth(CharSequence text) {
      // Null text measures as 0. Other text is measured whole, with the paint's current font and
      // size.
      return text == null ? 0.0F : this.textPaint.measureText(text, 0, text.length());
   }

   /**
    * Returns the cached width while textWidthDirty is false, even if a different string is passed;
    * callers must set textWidthDirty to true whenever the text changes.
    */
   public float getTextWidth(String text) {
      if (this.textWidthDirty) {
         this.textWidth = this.calculateTextWidth(text);
         this.textWidthDirty = false;
      }

      return this.textWidth;
   }

   public c.a.b.b.l.f getTextAppearance() {
      return this.textAppearance;
   }

   public TextPaint getTextPaint() {
      return this.textPaint;
   }

   public void setDelegate(TextDrawableDelegate delegate) {
      // Each call replaces the reference, so only the latest delegate is notified. Passing null
      // stops notifications.
      this.delegate = new WeakReference(delegate);
   }

   /**
    * Applying the same appearance again does nothing. Setting null keeps the current paint
    * settings but still notifies the delegate.
    */
   public void setTextAppearance(c.a.b.b.l.f appearance, Context context) {
      // Compared by identity, so an equal but distinct appearance object is applied again.
      if (this.textAppearance != appearance) {
         this.textAppearance = appearance;
         if (appearance != null) {
            appearance.c(context, this.textPaint, this.fontCallback);
            TextDrawableDelegate current = this.delegate.get();
            if (current != null) {
               // Copies the delegate's drawable state onto the paint between the two appearance
               // calls, so the second call sees the current state.
               this.textPaint.drawableState = current.getState();
            }

            appearance.b(context, this.textPaint, this.fontCallback);
            // A new font or size changes the measured width, so the cached width is marked stale.
            this.textWidthDirty = true;
         }

         // Also reached for null, so the delegate hears of every change. The size change is
         // reported before the state change.
         TextDrawableDelegate current = this.delegate.get();
         if (current != null) {
            current.onTextSizeChange();
            current.onStateChange(current.getState());
         }
      }

   }

   public void setTextWidthDirty(boolean dirty) {
      // Lets callers mark the width stale after changing the text, since getTextWidth does not
      // compare strings.
      this.textWidthDirty = dirty;
   }

   /**
    * Throws if no appearance has been set yet, because textAppearance is used without a null
    * check.
    */
   public void updateTextPaintDrawState(Context context) {
      this.textAppearance.b(context, this.textPaint, this.fontCallback);
   }

   public interface TextDrawableDelegate {
      int[] getState();

      void onTextSizeChange();

      boolean onStateChange(int[] state);
   }
}
