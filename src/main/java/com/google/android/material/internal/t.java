package com.google.android.material.internal;

import android.content.Context;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Measures text with one TextPaint and keeps a weak reference to its delegate, so holding this
 * object does not keep the delegate alive.
 */
public class t {
   private final c.a.b.b.l.h b = new s(this);
   private final TextPaint a = new TextPaint(1);
   WeakReference<t.a_2> e = new WeakReference(null);
   private c.a.b.b.l.f f;
   // c caches the measured text width, d marks the cached width as stale
   private float c;
   boolean d = true;

   public t(t.a_2 delegate) {
      this.a(delegate);
   }

   private float a(CharSequence text) {
      return text == null ? 0.0F : this.a.measureText(text, 0, text.length());
   }

   /**
    * Returns the cached width while d is false, even if a different string is passed; callers must
    * set d to true whenever the text changes.
    */
   public float a(String text) {
      if (this.d) {
         this.c = this.a((CharSequence) text);
         this.d = false;
      }

      return this.c;
   }

   public c.a.b.b.l.f a() {
      return this.f;
   }

   public TextPaint b() {
      return this.a;
   }

   public void a(t.a_2 delegate) {
      this.e = new WeakReference(delegate);
   }

   /**
    * Applying the same appearance again does nothing. Setting null keeps the current paint
    * settings but still notifies the delegate.
    */
   public void a(c.a.b.b.l.f appearance, Context context) {
      if (this.f != appearance) {
         this.f = appearance;
         if (appearance != null) {
            appearance.c(context, this.a, this.b);
            t.a_2 delegate = this.e.get();
            if (delegate != null) {
               // Copies the delegate's drawable state onto the paint between the two appearance
               // calls, so the second call sees the current state.
               this.a.drawableState = delegate.getState();
            }

            appearance.b(context, this.a, this.b);
            // A new font or size changes the measured width, so the cached width is marked stale.
            this.d = true;
         }

         t.a_2 current = this.e.get();
         if (current != null) {
            current.a();
            current.onStateChange(current.getState());
         }
      }

   }

   public void a(boolean dirty) {
      this.d = dirty;
   }

   /**
    * Throws if no appearance has been set yet, because f is used without a null check.
    */
   public void a(Context context) {
      this.f.b(context, this.a, this.b);
   }

   public interface a_2 {
      int[] getState();

      void a();

      boolean onStateChange(int[] state);
   }
}
