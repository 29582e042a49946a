/*
 * Fills the activity's dialog builder with the help title and a text on texts A and B, the sample
 * preview, the Files and Folder buttons and the options, then builds and shows a fresh dialog on
 * each click.
 */
package com.calnodor.replacer;

import android.view.View;

/**
 * Shows a short help on the fields and options.
 */
class HelpClickListener implements View.OnClickListener
{
	final MainActivity activity;
	HelpClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.infoDialogBuilder.setTitle("Справка");
		activity.infoDialogBuilder.setMessage("Текст A ищется и заменяется текстом B. Пример текста сразу показывает результат замены.\n"
				+ "Кнопки Файлы и Папка заменяют текст в выбранных файлах или во всех файлах папки и подпапок.\n"
				+ "Опции: типы файлов (например *.txt, ? - один любой символ), регулярные выражения "
				+ "(B может ссылаться на группы: $1), учёт регистра (только для регулярных выражений) "
				+ "и тестовый режим, в котором изменения только подсчитываются, а файлы не меняются.");
		// A null listener makes OK only dismiss the dialog.
		activity.infoDialogBuilder.setPositiveButton("OK", null);
		activity.infoDialogBuilder.create().show();
	}
}
