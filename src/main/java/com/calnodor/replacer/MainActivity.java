/*
 * Drives a bulk text replacer: the user enters search text A and replacement B, chooses files or a
 * folder, and ReplaceTask rewrites each matching file while the log field shows what happened.
 * onCreate binds views and listeners and requests storage permissions on Android 6 and later, then
 * showMain reveals the page and restores saved fields. Picker results reach onActivityResult,
 * which turns URIs into paths, fills filePaths and starts ReplaceTask, or for a folder outside
 * test mode shows a warning dialog first. replaceIn holds the matching rules and leaves its count
 * in changeCount for ReplaceTask to read.
 */
package com.calnodor.replacer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity
{	
	
	ScrollView mainPage;
	LinearLayout opPage;
	private LinearLayout frontPage;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout9;
	private LinearLayout layout10;
	EditText logEdit;
	private LinearLayout layout8;
	EditText textAEdit;
	EditText textBEdit;
	private Button clearButton;
	private Button loadButton;
	private Button saveButton;
	private Button opButton;
	private LinearLayout layout11;
	private Button helpButton;
	private Button fileButton;
	private Button folderButton;
	EditText inputEdit;
	EditText outputEdit;
	private LinearLayout layout7;
	private TextView opMessageView;
	EditText fileTypesEdit;
	CheckBox caseCheck;
	private CheckBox regexCheck;
	CheckBox testCheck;
	private Button saveOpButton;
	/**
	 * Holds the saved fields in the "datatext" preferences file; savePrefs writes it on destroy
	 * and restorePrefs reads it.
	 */
	SharedPreferences prefs;
	AlertDialog.Builder dialogBuilder;
	/**
	 * Request codes that onActivityResult switches on: REQUEST_FILE for a chosen folder tree,
	 * REQUEST_FILES for files to process directly, REQUEST_LOAD for a text file that supplies A
	 * and B.
	 */
	public final int REQUEST_FILE = 101;
	public final int REQUEST_FILES = 102;
	public final int REQUEST_LOAD = 103;
	String currentPath = "";
	ProgressDialog progressDialog;
	/**
	 * Log buffer with the newest line first, built by appendLog and copied into logEdit by
	 * ReplaceTask.
	 */
	String logText = "";
	AlertDialog.Builder infoDialogBuilder;
	String currentFile = "";
	/**
	 * Match count of the last replaceIn call; it is a double that only grows by one, so
	 * ReplaceTask casts it to long for display.
	 */
	double changeCount = 0;
	/**
	 * Empty until showMain sets it to "(?i)", the inline flag that makes a pattern
	 * case-insensitive.
	 */
	String regexPrefix = "";
	/**
	 * Raw list of String paths that ReplaceTask walks; collectFiles only appends, so callers clear
	 * it first.
	 */
	ArrayList filePaths = new ArrayList();
	private ArrayList unusedList = new ArrayList();
	/**
	 * openDirectoryPicker replaces this with a folder-tree intent, so the type and extras set in
	 * initialize do not reach that picker.
	 */
	private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	Intent pickFilesIntent = new Intent(Intent.ACTION_GET_CONTENT);
	Intent pickTextIntent = new Intent(Intent.ACTION_GET_CONTENT);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initialize(savedInstanceState);
		// Runtime permission requests exist only from Android 6; on older versions the page is
		// shown at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
					checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				requestPermissions(permissions, 1000);
			} else
				showMain();
		} else {
			showMain();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The page is shown for this request whatever the user answered, since grantResults is not
		// read.
		if(requestCode == 1000){
			showMain();
		}
	}
	
	private void initialize(Bundle savedInstanceState)
	{   
		mainPage = (ScrollView) findViewById(R.id.page_main);
		opPage = (LinearLayout) findViewById(R.id.page_op);
		frontPage = (LinearLayout) findViewById(R.id.page_front);
		layout3 = (LinearLayout) findViewById(R.id.linear3);
		layout4 = (LinearLayout) findViewById(R.id.linear4);
		layout9 = (LinearLayout) findViewById(R.id.linear9);
		layout10 = (LinearLayout) findViewById(R.id.linear10);
		logEdit = (EditText) findViewById(R.id.edittextlog);
		layout8 = (LinearLayout) findViewById(R.id.linear8);
		textAEdit = (EditText) findViewById(R.id.edittexta);
		textBEdit = (EditText) findViewById(R.id.edittextb);
		clearButton = (Button) findViewById(R.id.buttonclr);
		loadButton = (Button) findViewById(R.id.buttonLoad);
		saveButton = (Button) findViewById(R.id.buttonSave);
		opButton = (Button) findViewById(R.id.buttonOp);
		layout11 = (LinearLayout) findViewById(R.id.linear11);
		helpButton = (Button) findViewById(R.id.buttonhelp);
		fileButton = (Button) findViewById(R.id.buttonfile);
		folderButton = (Button) findViewById(R.id.buttonfolder);
		inputEdit = (EditText) findViewById(R.id.edittextin);
		outputEdit = (EditText) findViewById(R.id.edittextout);
		layout7 = (LinearLayout) findViewById(R.id.linear7);
		opMessageView = (TextView) findViewById(R.id.textviewopmsg);
		fileTypesEdit = (EditText) findViewById(R.id.edittextftypes);
		caseCheck = (CheckBox) findViewById(R.id.checkboxcase);
		regexCheck = (CheckBox) findViewById(R.id.checkboxregular);
		testCheck = (CheckBox) findViewById(R.id.checkboxtest);
		saveOpButton = (Button) findViewById(R.id.buttonsaveop);
		prefs = getSharedPreferences("datatext", Activity.MODE_PRIVATE);
		dialogBuilder = new AlertDialog.Builder(this);
		pickIntent.setType("*/*");
		pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		pickFilesIntent.setType("*/*");
		pickFilesIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		infoDialogBuilder = new AlertDialog.Builder(this);
		pickTextIntent.setType("text/*");
		pickTextIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);


		textAEdit.addTextChangedListener(new TextAWatcher(this));
		textBEdit.addTextChangedListener(new TextBWatcher(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		loadButton.setOnClickListener(new LoadClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		opButton.setOnClickListener(new OpClickListener(this));
		helpButton.setOnClickListener(new HelpClickListener(this));
		fileButton.setOnClickListener(new FileClickListener(this));
		folderButton.setOnClickListener(new ChooseDirListener(this));
		inputEdit.addTextChangedListener(new InputWatcher(this));
		regexCheck.setOnCheckedChangeListener(new RegexCheckListener(this));
		saveOpButton.setOnClickListener(new SaveOpClickListener(this));
	}
	
	/**
	 * Takes the piece between the first and second colon of the tree's document ID, so
	 * primary:Documents/Notes gives Documents/Notes. An ID with no colon, or nothing after it,
	 * gives the separator, which makes the root itself the target.
	 */
	private String getDocumentPath(Uri uri) {
		String docPath = DocumentsContract.getTreeDocumentId(uri);
		final String[] split = docPath.split(":");
		if(split.length >= 2 && split[1] != null) {
			docPath = split[1];
		} else {
			docPath = File.separator;
		}
		return docPath;
	}
	
	private void showMain()
	{
		hideMain();
		mainPage.setEnabled(true);
		mainPage.setVisibility(View.VISIBLE);
		// Set here because file-type matching always prepends it and regex search prepends it when
		// the case box is unchecked.
		regexPrefix = "(?i)";
		String appVersion = "";
		String appName = "";
		// If the package lookup throws, both strings stay empty and the title reads just " ver.".
		try
		{
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		}
		catch (Exception e)
		{
        }
		
		setTitle(appName.concat(" ver.").concat(appVersion));
		restorePrefs();
	}
	
	/**
	 * Each value is committed in its own synchronous edit. Checkbox states are stored as the
	 * strings "true" or "false", which restorePrefs reads with contains; cbnoext and cbany are
	 * always written as "true".
	 */
	public void savePrefs()
	{
		prefs.edit().putString("texta", textAEdit.getText().toString()).commit();
		prefs.edit().putString("textb", textBEdit.getText().toString()).commit();
		prefs.edit().putString("textin", inputEdit.getText().toString()).commit();
		prefs.edit().putString("textout", outputEdit.getText().toString()).commit();
		prefs.edit().putString("textftypes", fileTypesEdit.getText().toString()).commit();
		prefs.edit().putString("cbnoext", "true").commit();
		if (caseCheck.isChecked())
		{
			prefs.edit().putString("cbcase", "true").commit();
		}
		else
		{
			prefs.edit().putString("cbcase", "false").commit();
		}
		if (regexCheck.isChecked())
		{
			prefs.edit().putString("cbregular", "true").commit();
		}
		else
		{
			prefs.edit().putString("cbregular", "false").commit();
		}
		prefs.edit().putString("cbany", "true").commit();
	}
	
	/**
	 * Walks dirPath depth-first, appending each file that passes the type check and recursing into
	 * subdirectories; an empty path means "/". A directory that cannot be listed returns null and
	 * is skipped. An exception ends the scan of that one directory, keeping the paths gathered so
	 * far.
	 */
	public void collectFiles(String dirPath)
	{
		String path = dirPath;
		if (dirPath.length() == 0)
		{
			path = "/";
		}
		try
		{
			File f = new File(path);
			File[] files = f.listFiles();
			if (files != null)
			{
				for (int i=0; i < files.length; i++)
				{
					String p = files[i].getAbsolutePath();
					// Files are filtered by type and added; directories are recursed into.
					if (!FileUtil.isDirectory(p))
					{
						if (FileUtil.matchesFileType(p))
						{
							filePaths.add(p);
						}
					}
					else
					{
						collectFiles(p);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Counts matches of text A in source and, unless test mode is on, returns source with every
	 * match replaced by text B. changeCount is reset first and read by the caller, so calls must
	 * not overlap. An invalid pattern or replacement leaves the text unchanged and changeCount 0.
	 */
	public String replaceIn(String source)
	{
		String text = source;
		changeCount = 0;
		String textA = textAEdit.getText().toString();
		String textB = textBEdit.getText().toString();
		if (regexCheck.isChecked())
		{
			try
			{
				Pattern p;
				Matcher m;
				if (!caseCheck.isChecked())
				{
					// Without the case box checked, the "(?i)" prefix makes A case-insensitive, so
					// cat also matches Cat and CAT.
					p = Pattern.compile(regexPrefix.concat(textA));
				}
				else
				{
					p = Pattern.compile(textA);
				}
				// Counting is its own pass so the count is known even in test mode; replaceAll
				// then reads $ and backslash in B as group references and escapes.
				m = p.matcher(text);
				while (m.find())
				{
					changeCount++;
				}
				// In test mode the text is returned untouched, so nothing is written.
				if (!testCheck.isChecked())
				{
					if (changeCount > 0)
					{
						text = p.matcher(text).replaceAll(textB);
					}
				}
			}
			catch (Exception e)
			{	
				changeCount = 0;
			}			
		}
		else
		{
			try
			{
				// Plain mode ignores the case box and is always case-sensitive; quoting makes
				// regex characters in A literal. An empty A matches at every position, so "abc"
				// counts 4 and replace inserts B before, between and after each character.
				Pattern p;
				Matcher m;
				// plain-text mode: count literal occurrences
				p = Pattern.compile(Pattern.quote(textA));
				m = p.matcher(text);
				while (m.find())
				{
					changeCount++;
				}
				if (!testCheck.isChecked())
				{
					if (changeCount > 0)
					{
						// Literal String.replace hits the same occurrences the quoted pattern
						// counted and does not treat $ or backslash in B specially.
						text = text.replace(textA, textB);
					}
				}
			}
			catch (Exception e)
			{	
			}			
		}
		return text;
	}
	
	public void restorePrefs()
	{
		try
		{
			// Nothing is restored unless a non-empty file-type list was saved, so on a first start
			// the fields keep their layout text.
			if (prefs.getString("textftypes", "").length() > 0)
			{
				textAEdit.setText(prefs.getString("texta", ""));
				textBEdit.setText(prefs.getString("textb", ""));
				inputEdit.setText(prefs.getString("textin", ""));
				outputEdit.setText(prefs.getString("textout", ""));
				fileTypesEdit.setText(prefs.getString("textftypes", ""));
				caseCheck.setChecked(prefs.getString("cbcase", "").contains("true"));
				regexCheck.setChecked(prefs.getString("cbregular", "").contains("true"));
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void openDirectoryPicker()
	{
		// A fresh tree intent replaces pickIntent, and its result comes back under REQUEST_FILE.
		pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		pickIntent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivityForResult(Intent.createChooser(pickIntent, "Choose Directory"), REQUEST_FILE);
	}
	
	/**
	 * Prepends, so the newest line comes first: appendLog("a") then appendLog("b") on an empty log
	 * gives "b\na\n".
	 */
	public void appendLog(String line)
	{
		logText = line.concat("\n".concat(logText));
	}
	
	public void clearFields()
	{
		textAEdit.setText("");
		textBEdit.setText("");
		inputEdit.setText("");
		outputEdit.setText("");
		logEdit.setText("");
		// The buffer is reset too, or ReplaceTask would copy old lines back into the log field.
		logText = "";
	}
	
	public void hideMain()
	{
		mainPage.setEnabled(false);
		mainPage.setVisibility(View.GONE);
		opPage.setEnabled(false);
		opPage.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUEST_FILES:
			// All three branches gather paths the same way: from ClipData when several items come
			// back, otherwise from the single data URI; a null data leaves the list empty.
			if (resultCode == Activity.RESULT_OK)
			{
				// The result data contains a URI for the document or directory that the user selected.
				ArrayList uris = new ArrayList();
				String path = "";
				if (data != null) {
					if (data.getClipData() != null)
					{
						ClipData cd = data.getClipData();
						for (int idx=0; idx < cd.getItemCount(); idx++)
						{
							ClipData.Item it = cd.getItemAt(idx);
							Uri uri = it.getUri();
							path = FileUtil.getPathFromUri(getApplicationContext(), uri);
							uris.add(path);
						}
					}
					else
					{
						Uri uri = data.getData();
						path = FileUtil.getPathFromUri(getApplicationContext(), uri);
						uris.add(path);
					}
				}
				// Cleared so that only this selection is processed, replacing any earlier folder
				// scan.
				filePaths.clear();
				for (int i=0; i < uris.size(); i++)
				{
					String p = (String)uris.get(i);
					filePaths.add(p);
				}
				new ReplaceTask(this).execute(new String[]{""});
			}
			else
			{
				ToastUtil.showToast(getApplicationContext(), "Отмена");
			}
			break;
			case REQUEST_LOAD:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList uris = new ArrayList();
				String path = "";
				if (data != null) {
					if (data.getClipData() != null)
					{
						ClipData cd = data.getClipData();
						for (int idx=0; idx < cd.getItemCount(); idx++)
						{
							ClipData.Item it = cd.getItemAt(idx);
							Uri uri = it.getUri();
							path = FileUtil.getPathFromUri(getApplicationContext(), uri);
							uris.add(path);
						}
					}
					else
					{
						Uri uri = data.getData();
						path = FileUtil.getPathFromUri(getApplicationContext(), uri);
						uris.add(path);
					}
				}
				try
				{
					// Only the first picked file is read: its first line becomes A and its second
					// B. A file with fewer than two lines, or an empty selection, throws, and the
					// message goes to the log field. With CRLF line endings, each line keeps a
					// trailing carriage return.
					String[] lines = FileUtil.readFile((String)uris.get(0)).split("\n");
					textAEdit.setText(lines[0]);
					textBEdit.setText(lines[1]);
				}
				catch (Exception e)
				{
					logEdit.setText("Ошибка: " + e.getMessage() + "\n");
				}
			} else
				ToastUtil.showToast(getApplicationContext(), "Отмена");
			break;
			case REQUEST_FILE:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList uris = new ArrayList();
				String path = "";
				if (data != null) {
					if (data.getClipData() != null)
					{
						ClipData cd = data.getClipData();
						for (int idx=0; idx < cd.getItemCount(); idx++)
						{
							ClipData.Item it = cd.getItemAt(idx);
							Uri uri = it.getUri();
							path = FileUtil.getPathFromUri(getApplicationContext(), uri);
							uris.add(path);
						}
					}
					else
					{
						Uri uri = data.getData();
						path = FileUtil.getPathFromUri(getApplicationContext(), uri);
						uris.add(path);
					}
				}

				logEdit.setText("");
				logText = "";
				// getDocumentPath drops the volume part of the ID, and the relative path is joined
				// to FileUtil's storage root.
				currentPath = FileUtil.getStorageRoot() + "/" + getDocumentPath(data.getData());
				// Test mode writes nothing, so the scan and run start at once; otherwise a warning
				// dialog is shown and its buttons decide what follows.
				if (testCheck.isChecked())
				{
					filePaths.clear();
					collectFiles(currentPath);
					new ReplaceTask(this).execute(new String[]{""});
				}
				else
				{
					dialogBuilder.setTitle("Предупреждение");
					dialogBuilder.setMessage("Операция необратима, и затронет все файлы папки, в\nтом числе вложеные в подпапки.\nХотите продолжить?");
					// dialogBuilder is shared with onBackPressed, so the title, message and both
					// buttons are set again before each create.
					dialogBuilder.setPositiveButton("Да", new ConfirmYesListener(this));
					dialogBuilder.setNegativeButton("Отмена", new ConfirmNoListener(this));
					dialogBuilder.create().show();		
				}
			} else
			{
				ToastUtil.showToast(getApplicationContext(), "Отмена");
			}

			break;

		}
	}

	@Override
	public void onBackPressed()
	{
		dialogBuilder.setTitle("Выход");
		dialogBuilder.setIcon(R.drawable.ic_menu_exit);
		dialogBuilder.setMessage("Завершить приложение?");
		dialogBuilder.setPositiveButton("Да", new ExitYesListener(this));
		dialogBuilder.setNegativeButton("Отмена", new ExitNoListener(this));
		dialogBuilder.create().show();

	}
	
	/**
	 * Saving here lets restorePrefs refill the fields on the next start.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		savePrefs();
	}

}
