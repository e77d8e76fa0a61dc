/*
 * Lists the messages stored in the database and deletes one on a long press, reloading the list
 * after each deletion. Each time the screen is created, it clears the unread badge count and the
 * new-message flag after the first load.
 */
package ir.elmevel.neoexam.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import app.database.ExamDao;
import app.util.AppPreferences;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.Notification2;

public class MessageActivity extends BaseActivity {

    private ListView messageList;
    /**
     * The same list object the adapter shows, so a position from the list view indexes the message
     * to delete.
     */
    private List<Notification2> messages;

    private void loadMessages() {
        ExamDao examDao = new ExamDao(this);
        messages = examDao.getMessages();
        examDao.close();
        // A new adapter replaces the old one on every load, so the view always reflects the latest
        // database read.
        messageList.setAdapter(new ArrayAdapter<Notification2>(this, R.layout.message_row, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when the list view offers one; otherwise the row layout is
                // inflated.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.message_row, parent, false);
                Notification2 message = getItem(position);
                ((TextView) row.findViewById(R.id.text_MessageTitle)).setText(message.getTittle());
                ((TextView) row.findViewById(R.id.text_MessageBody)).setText(message.getMessage());
                ((TextView) row.findViewById(R.id.text_MessageDate)).setText(message.getPersianDate());
                return row;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.messages_title);
        messageList = findViewById(R.id.list_Message);
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ExamDao examDao = new ExamDao(MessageActivity.this);
                // Deletes by the message's id rather than by its position, then reloads so the
                // positions match the table again.
                examDao.deleteMessage(messages.get(position).getId());
                examDao.close();
                loadMessages();
                return true;
            }
        });
        loadMessages();
        AppPreferences.setUnreadMessageBadge(this, 0);
        AppPreferences.setHasNewMessage(this, false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // finish() has already closed the screen; the false return only reports the navigation as
        // not handled.
        return false;
    }
}
