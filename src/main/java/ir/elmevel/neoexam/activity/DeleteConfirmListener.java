/*
 * Handles the confirm press on a delete prompt. It deletes one exam header through the main
 * activity's database helper and checks whether any exam still exists for the triable id. It then
 * turns the same dialog into a success notice whose close button carries that flag to a
 * DeleteResultListener.
 */
package ir.elmevel.neoexam.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.elmevel.neoexam.R;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final MainActivity activity;
    final int examHeaderId;
    final int triableId;

    DeleteConfirmListener(MainActivity activity, int examHeaderId, int triableId) {
        this.activity = activity;
        this.examHeaderId = examHeaderId;
        this.triableId = triableId;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.dbHelper.openReadableDatabase();
        activity.dbHelper.deleteExamHeader(examHeaderId);
        // Checked after the delete and before close, so the flag reflects the removal.
        boolean examExists = activity.dbHelper.hasExam(triableId);
        activity.dbHelper.close();
        sweetAlertDialog
                .setTitleText(activity.getString(R.string.options_delete))
                .setContentText(activity.getString(R.string.info_delete_caption))
                .setConfirmText(activity.getString(R.string.Caption_ButtClose))
                .setConfirmClickListener(new DeleteResultListener(this, examExists, sweetAlertDialog))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

    }
}
