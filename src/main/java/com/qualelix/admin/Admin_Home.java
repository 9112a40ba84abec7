/*
 * Builds the admin home screen from the JSON response passed in the intent extra "menuList". It
 * stores the base URL, auth token and selected college id in the ShareData application object,
 * fills a grid with the menu entries, and fills a popup on the title with the colleges plus a
 * Logout item. Choosing a college updates the shared college id and the title, while Logout clears
 * the saved login state in "MyPref" and returns to Login. Grid taps open the attendance, admission
 * or fee screens with the entry's url.
 */
package com.qualelix.admin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.sysaza.kanchanbagh.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neopixl.pixlui.components.textview.TextView;
import com.qualelix.login.Login;
import com.qualelix.share.ShareData;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class Admin_Home extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener{
	ArrayList<Object> menuList = new ArrayList<Object>();
	ArrayList<Object> collegesList = new ArrayList<Object>();
	TextView head_title;
	PopupMenu popup;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin__home);
		Intent receIntent = getIntent();
		String responseStr = receIntent.getExtras().getString("menuList", "");
		// Any parsing failure is swallowed, so a list not yet assigned stays empty and the screen
		// still opens with an empty grid or popup.
		try{
			JSONObject json = new JSONObject(responseStr);
			String menuData = json.optJSONObject("data").optString("menu_details", "[]");
			String collegesData = json.optJSONObject("data").optString("colleges", "[]");
			((ShareData)getApplicationContext()).setBase_url(json.getString("base_url"));
			((ShareData)getApplicationContext()).setAuth_token(json.optJSONObject("data").optString("auth_token"));

			// Gson turns each JSON object into a map, which is why entries are later cast to
			// Map<String,String> and read by key.
			menuList = new Gson().fromJson(menuData, new TypeToken<ArrayList<Object>>() {}.getType());
			collegesList = new Gson().fromJson(collegesData, new TypeToken<ArrayList<Object>>() {}.getType());
		}catch (Exception e) {}

		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_dwn, 0);
		head_title.setOnClickListener(this);

		System.out.println("Response :"+responseStr);
		GridView gridView = (GridView)findViewById(R.id.home_gridView);
		AdminAdapter adapter = new AdminAdapter(this, menuList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		popup = new PopupMenu(this, head_title);
		// Menu item ids equal list indexes, so onMenuItemClick can index collegesList directly;
		// the first college becomes the default selection.
		for ( int i = 0; i < collegesList.size();i++) {
			Map<String,String> tempData = (Map<String, String>) collegesList.get(i);
			if (i == 0) {
				((ShareData)getApplicationContext()).setCollege_id(tempData.get("id"));
				head_title.setText(tempData.get("name"));
			}
			popup.getMenu().add(Menu.NONE, i, Menu.NONE, tempData.get("name"));
		}
		// Logout takes the next free id: with three colleges, ids 0 to 2 are colleges and 3 is
		// Logout.
		popup.getMenu().add(Menu.NONE, collegesList.size(), Menu.NONE, "Logout");
		popup.setOnMenuItemClickListener(this);
     	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Map<String,String> temp = (Map<String, String>) menuList.get(position);

			// The grid position selects the screen: 0 is attendance, 1 is admission and 3 is fee,
			// and other positions start nothing.
			if (position == 0) {
				Intent intent = new Intent(Admin_Home.this, Admin_Attendance.class);
				intent.putExtra("college_name", head_title.getText().toString());
				intent.putExtra("url", temp.get("url"));
				intent.putExtra("months_path", temp.get("months_path"));
				startActivity(intent);
			}else if (position == 1) {
				Intent intent = new Intent(Admin_Home.this, Admission.class);
				intent.putExtra("url", temp.get("url"));
				startActivity(intent);
			}else if (position == 3) {
				Intent intent = new Intent(Admin_Home.this, Admin_Fee.class);
				intent.putExtra("college_name", head_title.getText().toString());
				intent.putExtra("url", temp.get("url"));
				startActivity(intent);
			}
	}	
	
	public void onClick(View v){
		int id = v.getId();
		if (id == R.id.head_title) {
			popup.show();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		// An id equal to the college count can only be the Logout item added in onCreate.
		if (collegesList.size() == item.getItemId()) {
			SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    	    SharedPreferences.Editor editor = pref.edit();
    	    editor.putBoolean("loginCheck",false);
    	    editor.putString("menuList", "");
    	    // commit writes synchronously, so the cleared login flag is stored before Login
    	    // starts.
    	    editor.commit();
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
			Admin_Home.this.finish();
		}else {
			// Sets the shared college id and the title text, which onItemClick later sends as
			// college_name.
			Map<String,String> tempData = (Map<String, String>) collegesList.get(item.getItemId());
			((ShareData)getApplicationContext()).setCollege_id(tempData.get("id"));
			head_title.setText(tempData.get("name"));
		}
		return true;
	}

}
