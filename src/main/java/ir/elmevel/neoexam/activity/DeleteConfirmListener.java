package ir.elmevel.neoexam.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.elmevel.neoexam.R;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final MainActivity activity;
    final int headerId;
    final int examId;

    DeleteConfirmListener(MainActivity activity, int headerId, int examId) {
        this.activity = activity;
        this.headerId = headerId;
        this.examId = examId;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.dbHelper.openReadableDatabase();
        activity.dbHelper.deleteExamHeader(headerId);
        boolean examExists = activity.dbHelper.hasExam(examId);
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
