/*
 * Runnable that shows the activity's dialog with the stored id when run, so the call can be posted
 * and performed later.
 */
package eu.valriza.education.worldmap;

class DialogRunnable implements Runnable {

    final MainActivity activity;

    final int dialogId;

    DialogRunnable(MainActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        activity.showDialog(dialogId);
    }

}
