/*
 * Runs the replacement over the activity's filePaths on a background thread and reports each file
 * to the progress dialog and the log. onPreExecute sizes the dialog to the path count.
 * replaceInFiles builds log lines in the activity's logText, and the progress updates and final
 * result copy that text into the log field. The task reads and writes the activity's currentFile,
 * changeCount and logText, so the list must be filled before execute and runs should not overlap.
 */
package com.calnodor.replacer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ReplaceTask extends AsyncTask
{
	final MainActivity activity;
	ReplaceTask (MainActivity activity)
	{
		this.activity = activity;
	}
	
	protected String replaceInFiles(String arg)
	{
		String typePattern = activity.fileTypesEdit.getText().toString();
		// Dots are escaped before ? becomes a regex dot, so the wildcard is not escaped in turn;
		// for example *.t?t becomes [a-zA-Z0-9]+\.t.t.
		if (typePattern.contains(".")) {
			typePattern = typePattern.replace(".", "\\.");
		}
		if (typePattern.contains("*")) {
			typePattern = typePattern.replace("*", "[a-zA-Z0-9]+");
		}
		if (typePattern.contains("?")) {
			typePattern = typePattern.replace("?", ".");
		}
		for (int i=0; i < activity.filePaths.size(); i++)
		{
			int typeMatches = 0;
			activity.currentFile = (String)activity.filePaths.get(i);
			activity.appendLog(activity.currentFile);
			String fileName = activity.currentFile;
			if (activity.currentFile.contains("/"))
			{
				fileName = activity.currentFile.substring(activity.currentFile.lastIndexOf("/") + 1);
			}
			try
			{
				Pattern p;
				Matcher m;
				// find() looks for a match anywhere in the name, so *.txt also accepts a.txt.bak;
				// the "(?i)" prefix set by showMain makes the test case-insensitive.
				p = Pattern.compile(activity.regexPrefix.concat(typePattern));
				m = p.matcher(fileName);
				while (m.find())
				{
					typeMatches++;
				}
				if (typeMatches > 0)
				{
					String text = FileUtil.readFile(activity.currentFile);
					String newText = activity.replaceIn(text);
					// replaceIn resets and sets changeCount, so it must be read right after that
					// call.
					if (activity.changeCount > 0)
					{
						activity.appendLog("Изменений: ".concat(String.valueOf((long)activity.changeCount)));
						if (!activity.testCheck.isChecked())
						{
							FileUtil.writeFile(activity.currentFile, newText);
						}
					}
					else
					{
						activity.appendLog("Без изменений: ");
					}
				}
				else
				{
					activity.appendLog("Пропущен:");
				}
			}
			catch (Exception e)
			{
				activity.appendLog(e.toString());
			}
			publishProgress(new Integer[]{i + 1});
		}
		activity.appendLog("Операция завершена");
		return "";
	}
	
	protected void showResult(String result)
	{
		activity.progressDialog.dismiss();
		activity.logEdit.setText(activity.logText);
	}
	
	protected void updateProgress(Integer... values)
	{
		activity.progressDialog.setProgress(values[0]);
		activity.logEdit.setText(activity.logText);
	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return replaceInFiles(((String[])params)[0]);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		showResult((String)result);
	}
	
	@Override
	protected void onPreExecute()
	{
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle("Ждите");
		activity.progressDialog.setMessage("Идет обработка файлов...");
		activity.progressDialog.setMax(activity.filePaths.size());
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.show();
	}
	
	@Override
	protected void onProgressUpdate(Object[] values)
	{
		updateProgress(((Integer[])values)[0]);
	}
}
