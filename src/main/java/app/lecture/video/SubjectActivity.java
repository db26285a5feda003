/*
 * Changes a recorded lecture's topic: started by VideoActivity for a result with the lecture's
 * "subjectId", it gives back the topic typed in as "video_topic", with "video_topic_id" -1 (a
 * topic of the lecture's own, not one of the subject's plan).
 */
package app.lecture.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.R;

public class SubjectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        EditText input = findViewById(R.id.topic_input);
        findViewById(R.id.topic_save).setOnClickListener(view -> {
            String topic = input.getText().toString().trim();
            if (topic.isEmpty()) {
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("video_topic", topic).putExtra("video_topic_id", -1));
            finish();
        });
    }
}
