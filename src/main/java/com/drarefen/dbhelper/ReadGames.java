/*
 * Serves lines of asset text files by index, and every count or lookup reads the whole file again,
 * so each call costs one full read.
 */
package com.drarefen.dbhelper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Reads the question files in the app's assets, one question a line, rows counted from 0. */
public class ReadGames {

	/**
	 * On an IOException the trace is printed and the lines read so far are returned, so a file
	 * that cannot be opened counts as empty.
	 */
	private static List<String> readLines(Context context, String file) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	public static int getLinecount(Context context, String file) {
		return readLines(context, file).size();
	}

	public static String getLine(Context context, int row, String file) {
		List<String> lines = readLines(context, file);
		return row < lines.size() ? lines.get(row) : "";
	}
}
