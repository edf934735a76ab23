/*
 * Lists the saved fake-call entries loaded from DatabaseHandler, logging each one as it is added,
 * and opens Seconds_Activity for a tapped row. The row's name, number, photo path, video path and
 * list position travel as intent extras, and the position is also kept in a static field. The
 * database helper opened in onCreate is closed in onDestroy.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import tools.soft.fakevideoscreencall.Fake_VideoCall.Adapter.ListAdapter;
import tools.soft.fakevideoscreencall.R;

public class MainActivity extends Activity {
    SQLiteDatabase sqLiteDatabase;
    DatabaseHandler dbHandler;
    ArrayList<RowItems> rowItems;
    ListView listView1;
    /**
     * Static, so it keeps the last tapped row index across instances of this activity.
     */
    public static int position;
    private EditText nameEdit;
    private EditText phoneEdit;
    ImageView backButton;
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        dbHandler.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_list);

        listView1=findViewById(R.id.listView1);
        nameEdit=findViewById(R.id.nameEdit);
        phoneEdit=findViewById(R.id.phoneEdit);

        backButton=findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dbHandler= new DatabaseHandler(MainActivity.this);
        sqLiteDatabase = dbHandler.getWritableDatabase();

        rowItems= new ArrayList<RowItems>();

        // rowItems keeps the order loadAll returns, so a list position is also an index into it.
        for(RowItems rb: dbHandler.loadAll()){
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Name: ").append(rb.getName());
            buffer.append(",").append("Image: ").append(rb.getPath());
            buffer.append(",").append("Number: ").append(rb.getNumber());
            buffer.append(" ,").append("Video: ").append(rb.getVideoPath());
            Log.e("dsdsdsdd","wwwwwwwwwwwwww"+ buffer.toString());
            Log.d("Result: ", buffer.toString());
            rowItems.add(rb);
        }

        listView1.setAdapter( new ListAdapter(MainActivity.this,rowItems));

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l,View v,int position,long id){

                try {
                    // Set before the intent is built, so it holds the index even if starting the
                    // activity fails.
                    MainActivity.position = position;
                    Intent i = new Intent(MainActivity.this, Seconds_Activity.class);
                    i.putExtra(DatabaseHandler.name, rowItems.get(position).getName());
                    i.putExtra(DatabaseHandler.number, rowItems.get(position).getNumber());
                    i.putExtra("path",rowItems.get(position).getPath());
                    i.putExtra("videoPath",rowItems.get(position).getVideoPath());
                    i.putExtra("position",position);
                    // Clears the task so Seconds_Activity becomes its root; Back there is handled
                    // by Seconds_Activity itself.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Please Select Medium Size Video and Image...",Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
