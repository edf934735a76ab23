/*
 * The entry editor: a typed name and number, plus a photo and a video picked through the system
 * content picker, become one saved row. A photo or video tap sends an ACTION_GET_CONTENT request,
 * and onActivityResult stores the returned URI in photoPath or videoPath according to the request
 * code. The save button writes an entry only when both are set. The list button opens
 * MainActivity, and back opens ExitActivity instead of closing this screen.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import tools.soft.fakevideoscreencall.R;
import tools.soft.fakevideoscreencall.aaaaaaaa.activity.ExitActivity;

/**
 * The main screen: takes a name and a number, picks a photo and a video, and saves them as an entry.
 */
public class Main2Activity extends Activity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a photo result from a video result.
     */
    private static final int PICK_PHOTO = 1;
    private static final int PICK_VIDEO = 2;
    EditText nameEdit, numberEdit;
    /**
     * Null until a pick returns. They are not cleared after a save, so the next entry reuses them
     * unless new ones are picked.
     */
    String photoPath, videoPath;
    DatabaseHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        nameEdit = findViewById(R.id.name);
        numberEdit = findViewById(R.id.number);
        // Closed in onDestroy; every save goes through this one helper.
        dbHandler = new DatabaseHandler(this);
        // One listener serves all four buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.photo, R.id.video, R.id.save, R.id.list}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHandler.close();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.photo) {
            pick("image/*", PICK_PHOTO);
        } else if (view.getId() == R.id.video) {
            pick("video/*", PICK_VIDEO);
        } else if (view.getId() == R.id.list) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (photoPath == null || videoPath == null) { // the save button
            Toast.makeText(this, "Please Select Image and Video", Toast.LENGTH_SHORT).show();
        } else {
            dbHandler.addEntry(new RowItems(nameEdit.getText().toString(),
                    numberEdit.getText().toString(), photoPath, videoPath));
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        }
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the picked URI as a string: the photo's as the entry's path, the video's as its videoPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a code other than RESULT_OK and leaves any earlier pick in
        // place.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            photoPath = data.getData().toString();
        } else if (requestCode == PICK_VIDEO) {
            videoPath = data.getData().toString();
        }
    }

    @Override
    public void onBackPressed() {
        // This screen is not finished, so ExitActivity's back button returns to it.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
