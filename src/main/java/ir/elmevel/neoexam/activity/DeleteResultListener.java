/*
 * Closes the post-delete success dialog and updates the main activity based on whether exams
 * remained after the delete. With none left, it dismisses the activity's exam header dialog.
 * Otherwise it reloads the header list for the same triable id.
 */
package ir.elmevel.neoexam.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DeleteResultListener implements SweetAlertDialog.OnSweetClickListener {
    final DeleteConfirmListener confirmListener;
    final boolean examExists;
    final SweetAlertDialog confirmDialog;

    DeleteResultListener(DeleteConfirmListener confirmListener, boolean examExists, SweetAlertDialog confirmDialog) {
        this.confirmListener = confirmListener;
        this.examExists = examExists;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        if (!examExists) {
            confirmListener.activity.examHeaderDialog.dismiss();
        } else {
            confirmListener.activity.loadExamHeaders(confirmListener.triableId);
        }
        confirmDialog.dismiss();
    }
}
