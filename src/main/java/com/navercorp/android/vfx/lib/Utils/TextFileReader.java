/*
 * Reads the whole text of a raw resource or an asset into one String, line by line. The two
 * methods differ only in where the stream comes from. The streams are closed by
 * try-with-resources, and any failure is rethrown as an unchecked RuntimeException naming the id
 * or path.
 */
package com.navercorp.android.vfx.lib.Utils;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFileReader {

    public static String readTextFileFromResource(Resources res, int resId) {
        StringBuilder body = new StringBuilder();

        // Bytes are decoded with the platform default charset. readLine strips \n, \r\n or \r, and
        // '\n' is appended after each line, so line endings come out normalized and any non-empty
        // file ends with a newline; an empty file yields "".
        try (InputStream inputStream = res.openRawResource(resId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resId, nfe);
        }

        return body.toString();
    }

    public static String readTextFileFromAsset(AssetManager assets, String assetPath) {
        StringBuilder body = new StringBuilder();

        // A missing asset makes open throw FileNotFoundException, an IOException, so it is
        // reported by the "Could not open asset" branch.
        try (InputStream inputStream = assets.open(assetPath);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {

            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open asset: " + assetPath, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Asset not found: " + assetPath, nfe);
        }

        return body.toString();
    }
}
