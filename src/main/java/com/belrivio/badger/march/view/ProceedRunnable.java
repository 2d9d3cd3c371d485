/*
 * Continues from the protection warning dialog to ConfirmClickListener's cash cost check.
 */
package com.belrivio.badger.march.view;

class ProceedRunnable implements Runnable {
   final ConfirmClickListener listener;

   ProceedRunnable(ConfirmClickListener a) {
      listener = a;
   }

   @Override
   public void run() {
      listener.confirmCost();
   }
}
