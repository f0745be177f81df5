/*
 * Lets the user walk through directories, starting at the "rootDir" extra. When the pick button is
 * pressed in a writable directory, it returns that directory's path as the "path" result extra.
 * browseTo is the one way to change directory: it updates currentDirectory and refills the shared
 * fileList through fill. The adapter reads that same list, so notifyDataSetChanged redraws it. The
 * list holds only subdirectory names relative to the current directory, plus an optional "../"
 * entry. An options-menu item creates a subdirectory in the current directory.
 */
package com.dalnovan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilerActivity extends Activity {
	
	/**
	 * Besides being the start folder, this is the level at which fill stops offering "../", which
	 * is the only route to upOneLevel.
	 */
	private String rootDir;
	/**
	 * "MOVE" in any letter case labels the button move_here, and any other value labels it
	 * copy_here; mode changes nothing else.
	 */
	private String mode;
	
	private File currentDirectory;
	/**
	 * Shared by reference with FolderListAdapter, so fill must clear and refill this same object
	 * rather than assign a new list.
	 */
	private List<String> fileList;
	private ListView listView;
	private TextView textView;

	private Button pickButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filer);
		
		Intent intent = getIntent();
		rootDir = intent.getStringExtra("rootDir");
		if (rootDir == null) {
			rootDir = "/mnt/sdcard";
		}
		
		mode = intent.getStringExtra("mode");
		
		if (mode == null) mode = "COPY";
			
		currentDirectory = new File(rootDir);
		listView = (ListView) this.findViewById(R.id.listView1);
		textView = (TextView) this.findViewById(R.id.textView1);
		pickButton = (Button) this.findViewById(R.id.button1); 
			pickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Only a writable directory can be returned; the result uses getPath, which
                	// keeps rootDir's form and is not made absolute.
                	if (currentDirectory.canWrite()) {
	                	Intent i = new Intent();
	                	i.putExtra("path", currentDirectory.getPath());
	                	FilerActivity.this.setResult(RESULT_OK, i);
	                	
	                	finish();
                	} else {
                		Toast.makeText(FilerActivity.this, getString(R.string.dir_cannot_write), Toast.LENGTH_LONG).show();
                	}
                }
            });
		
		String txt;		
		if (mode.equalsIgnoreCase("MOVE")) {
			txt = getString(R.string.move_here);
		} else {
			txt = getString(R.string.copy_here);
		}
		pickButton.setText(txt);
			
		fileList = new ArrayList<String>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				
				String selFileString = (String) a.getItemAtPosition(i);
				// Entries are names relative to currentDirectory, and "../" is the sentinel for
				// going up.
				if (selFileString.equals("../")) {
					upOneLevel();
				} else {
					// browseTo ignores anything that is not a directory, so an entry removed since
					// the last listing does nothing when tapped.
					File sel = new File(currentDirectory.getPath()+"/"+selFileString);
					
					if(sel != null){
						browseTo(sel);
					}
				}
			}
		});
		
		// The adapter must be set before the first browseTo, because fill fetches it from listView
		// and calls it; with no adapter that call would throw NullPointerException.
		FolderListAdapter adapter = new FolderListAdapter(FilerActivity.this, fileList);
		listView.setAdapter(adapter);
		browseTo(currentDirectory);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, so the folder is listed twice at startup;
		// re-listing here picks up changes made while paused.
		if (!Util.isSdCardWriteable()) {
			finish();
		} else if (currentDirectory != null) {
			browseTo(currentDirectory);
		}
		
	}
	
	private void upOneLevel() {
		// getParent is null only at a filesystem root, and then the directory stays as it is.
		if(currentDirectory.getParent() != null) {
			browseTo(currentDirectory.getParentFile());
		}
	}
	
	private void browseTo(final File aDirectory) {
		if (aDirectory.isDirectory()) {
			currentDirectory = aDirectory;
			
			// listFiles returns null when the directory cannot be read, and fill then shows only
			// the "../" entry, if any.
			File[] files = aDirectory.listFiles();
			
			fill(files);
			
			// show current folder at top bar
			String folderName = currentDirectory.getPath();
			textView.setText(folderName);
		}
	}
	
	private void fill(File[] files) {
		
		fileList.clear();
		
		// folder list
		if (currentDirectory.getParent() != null ) {
			// For example, with rootDir "/mnt/sdcard", "../" is hidden at "/mnt/sdcard" and shown
			// at "/mnt/sdcard/Music"; the match is an exact string comparison.
			String currentname = currentDirectory.getAbsolutePath();
			
			// don't show ../ at the root directory
			if (!currentname.equals(rootDir))		
				fileList.add("../");
		}
		
		if (files != null) {
			for ( File file : files ) {
				// Only directories are listed; plain files are skipped.
				if (file.isDirectory()) {
					
					// Cuts off the parent path and its separator: at "/mnt/sdcard" (11 chars),
					// "/mnt/sdcard/Music" becomes substring(12) = "Music"; at "/" no separator is
					// added, so "/data" becomes "data".
					int currentPathStringLenght = currentDirectory.getAbsolutePath().length();
					if ((currentDirectory.getAbsolutePath().equals("/"))) {
						currentPathStringLenght = 1;
					} else {
						currentPathStringLenght++;
					}
						
					fileList.add(file.getAbsolutePath().substring(currentPathStringLenght));
				}
			}
			
		}
		
		// Case-insensitive order; "../" begins with '.', so it sorts ahead of names that start
		// with letters or digits.
		Comparator<String> comparator = new Comparator<String>(){
	        
	        @Override
	        public int compare(String o1, String o2) {
	            return o1.compareToIgnoreCase( o2);
	        }
	    };
	    
		Collections.sort(fileList, comparator);
		
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
	
	// make dir feature
	final static int MENU_MAKEDIR = Menu.FIRST;
	/**
	 * Held in a field so the OK callback reads the text of the dialog opened most recently.
	 */
	EditText makeDirEdit;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem makeDir = menu.add(0, MENU_MAKEDIR, 0, getString(R.string.filer_menu_makedir));
		makeDir.setIcon(R.drawable.ic_menu_makedir);

		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Any name containing "..", even "a..b", is rejected. mkdir creates one level only and fails
	 * if the entry already exists. Every failure shows the same toast, and success re-lists the
	 * folder.
	 */
	private boolean makeDir(final String dirName) {
		boolean ret = true;
		// prohibit ..
		if (dirName.contains("..")) {
			ret = false;
		} else {
			String dirPath = currentDirectory.getPath() + "/" + dirName;
			File dir = new File(dirPath);
			if (!dir.mkdir()) {
				ret = false;
			} else {
				browseTo(currentDirectory);
			}
		}
		
		if (!ret) Toast.makeText(FilerActivity.this, getString(R.string.make_dir_error), Toast.LENGTH_LONG).show();
		
		return ret;
		
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case MENU_MAKEDIR:
				makeDirEdit = new EditText(this);
			    makeDirEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			    final AlertDialog alertDialog = new AlertDialog.Builder(this)
			    	.setTitle(getString(R.string.filer_menu_makedir))
			    	.setView(makeDirEdit)
				    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				    	  public void onClick(DialogInterface dialog, int whichButton) {
				    		  makeDir(makeDirEdit.getText().toString());
				    	  }
				    })
				    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				    	  public void onClick(DialogInterface dialog, int whichButton) {
				    	    // Canceled.
				    	  }
				    })
				    .create();
				    // show soft keyboard when dialog open
				    makeDirEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				          @Override
				          public void onFocusChange(View v, boolean hasFocus) {
				              if (hasFocus) {
				                  alertDialog.getWindow().setSoftInputMode(
				                          WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				              }
				          }
				      });
					
				    alertDialog.show();

			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Renders fileList entries: positions serve as item ids, and each row's icon is picked from
	 * its text.
	 */
	private class FolderListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		List<String> items;

		private Context context;

		public FolderListAdapter(Context context, List<String> items) {
			super();
			this.context = context;
			this.items = items;

			mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListCellViewHolder holder = null;

			// A recycled row already carries its holder in the tag, which saves repeating the
			// findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_cell, parent, false);
				holder = new ListCellViewHolder();
				holder.filename = (TextView) convertView.findViewById(R.id.FileName);
				holder.image = (ImageView) convertView.findViewById(R.id.Image);
				convertView.setTag(holder);
			} else {
				holder = (ListCellViewHolder) convertView.getTag();
			}

			String filename = getItem(position).toString();		
			holder.filename.setText(filename);

			Resources res = context.getResources();

			// set icon depends on kind of file
			if (filename.equals("../")) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.uponelevel));
			} else {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.folder));
			}

			return convertView;
		}

		private class ListCellViewHolder {
			TextView  filename;
			ImageView image;
		}
	}
	
}
