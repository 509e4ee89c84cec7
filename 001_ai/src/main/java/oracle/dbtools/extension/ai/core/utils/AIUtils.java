/*
 * Resolves the OCI config file location, and prints rows of strings as a bordered text table
 * fitted to the console width. printTable caps each column's width using the terminal width and
 * the column count, and longestValPerCol measures the content widths. splitCell wraps cell text,
 * and printRow writes one row over as many console lines as its tallest cell needs. The first row
 * is taken as the header and set between '=' lines, while later rows get '-' separators.
 */
package oracle.dbtools.extension.ai.core.utils;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.extension.ai.core.config.AIConfig;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

public class AIUtils {

	public static String defaultOciConfigPath() {
		return Paths.get(System.getProperty("user.home"), ".oci", "config").normalize().toString();
	}

	public static String resolveOciConfigPath(String candidatePath) {
		// A null or blank path falls back to .oci/config under the user.home directory.
		if (candidatePath == null || candidatePath.isBlank()) {
			return defaultOciConfigPath();
		}
		return candidatePath;
	}

	public static void printTable(List<List<String>> table) {
		if (table == null || table.isEmpty() || table.get(0) == null || table.get(0).isEmpty()) {
			return;
		}
		ScriptRunnerContext context = AIConfig.getCurrentContext();
		int terminalWidth = context.getSQLPlusConsoleReader().getWidth();

		// Column count comes from the first row. Example: a width of 80 with 3 columns gives (80 -
		// 5 - 6) / 3 = 23 per column. Content widths 10, 30 and 5 become 13 + 26 + 8 = 47, so each
		// separator is 49 characters, the same as a row line.
		int columns = table.get(0).size();
		int maxColumnWidth = (terminalWidth - (columns + 2) - (columns * 2)) / columns;
		List<Integer> maxWidths = longestValPerCol(table);
		int wholeWidth = maxWidths.stream().mapToInt(width -> Math.min(width, maxColumnWidth) + 3).sum();
		String headerSeparator = " +" + "=".repeat(wholeWidth - 1) + "+";
		String rowSeparator = " +" + "-".repeat(wholeWidth - 1) + "+";

		context.writeln(headerSeparator);
		for (int rowIndex = 0; rowIndex < table.size(); rowIndex++) {
			List<String> row = table.get(rowIndex);
			printRow(row, maxWidths, maxColumnWidth);
			if (rowIndex == 0) {
				context.writeln(headerSeparator);
			} else {
				context.writeln(rowSeparator);
			}
		}
	}
	private static void printRow(List<String> row, List<Integer> maxWidths, int maxColumnWidth) {
		int maxLines = 1;
		List<List<String>> splitRows = new ArrayList<>();

		for (int i = 0; i < row.size(); i++) {
			String col = row.get(i);
			List<String> splitCol = splitCell(col, Math.min(maxWidths.get(i), maxColumnWidth));
			maxLines = Math.max(maxLines, splitCol.size());
			splitRows.add(splitCol);
		}
		for (int line = 0; line < maxLines; line++) {
			ScriptRunnerContext context = AIConfig.getCurrentContext();
			for (int i = 0; i < row.size(); i++) {
				List<String> splitCol = splitRows.get(i);
				// A cell with fewer wrapped lines prints blanks, which keeps the columns aligned
				// on every console line.
				String cellLine = line < splitCol.size() ? splitCol.get(line) : "";
				context.write(" | " + padRight(cellLine, Math.min(maxWidths.get(i), maxColumnWidth)));
			}
			context.writeln(" |");
		}
	}

	private static List<String> splitCell(String cell, int width) {
		if (cell == null) {
			cell = "";
		}
		List<String> lines = new ArrayList<>();
		// One trailing line break is dropped, the text is split at any line break, and each piece
		// is cut into chunks of width characters, so "abcdefg" at width 3 gives "abc", "def", "g".
		// An empty piece adds no line.
		String trimmedCell = cell.endsWith("\n") ? cell.substring(0, cell.length() - 1) : cell;
		String[] brokeLines = trimmedCell.split("\\R");
		for (String s : brokeLines) {
			int numLines = (int) Math.ceil((double) s.length() / width);
			for (int j = 0; j < numLines; j++) {
				int start = j * width;
				int end = Math.min(start + width, s.length());
				lines.add(s.substring(start, end));
			}
		}
		return lines;
	}

	public static List<Integer> longestValPerCol(List<List<String>> table) {
		if (table == null || table.isEmpty()) {
			return Collections.emptyList();
		}
		int columnCount = table.get(0).size();
		List<Integer> maxWidths = new ArrayList<>(Collections.nCopies(columnCount, 0));
		for (List<String> row : table) {
			// Null or empty rows are skipped, and null cells count as length 0.
			if (row == null || row.isEmpty()) {
				continue;
			}
			for (int j = 0; j < row.size(); j++) {
				String col = row.get(j);
				if (col == null) {
					col = "";
				}
				maxWidths.set(j, Math.max(maxWidths.get(j), col.length()));
			}
		}
		return maxWidths;
	}

	private static String padRight(String s, int n) {
		// Left-justifies to n characters. A longer string is not cut, but cells are already split
		// to at most that width. A column of width 0 is left as it is.
		return n == 0 ? s : String.format("%-" + n + "s", s);
	}
}
