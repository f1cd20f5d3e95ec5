/*
 * Looks up a word's definition, first in the WORDS table of the local database and then, if none
 * is stored and network use is allowed, by reading a remote text resource line by line. It returns
 * the stored definition, the joined remote text, or an empty string when localOnly blocks the
 * fetch or any exception occurs.
 */
package com.ZenvaRel.Ahorcado;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public final class DefinitionLoader {
	
	public static String fetchDefinition(Context context, String word, boolean localOnly) {
		
      String out = null;
      BufferedReader bufferedReader = null;
      try {
          WordDatabase db = new WordDatabase(context);
          Cursor c = db.getDatabase().query("WORDS", new String[] {"DEFINITION"}, "WORD=?", new String[] {word}, null, null, null);
          if (c.moveToFirst()) {
              out = c.getString(c.getColumnIndexOrThrow("DEFINITION"));
              c.close();
          }else{
              c.close();
          }
          if (out != null) {
              return out;
          }
          // A missing local definition gives an empty string here, not null.
          if(localOnly) return "";
          // The base URL can be replaced through the definitions.url system property; the word is
          // appended to it as given.
          URL url = new URL(System.getProperty("definitions.url", "https://definitions.example/searchWord?word=")+word);

           //Set up a reader to read the character data from the URL.
          bufferedReader = new BufferedReader(new InputStreamReader(url.openStream(),"ISO-8859-1"));
          out = "";
          String line="";
          while((line = bufferedReader.readLine()) != null) {
              line =new String(line.getBytes("UTF-8"),"UTF-8");
              // Lines are joined with no separator, so line breaks from the source are lost.
              out+= line;
          }

      } catch (Exception e) {
          e.printStackTrace();
          // Any failure, including one partway through reading, gives an empty result rather than
          // null.
          out = "";
      } finally {
          if(bufferedReader != null) {
              try{bufferedReader.close();} catch(IOException e) {e.printStackTrace();}
          }
      }
      return out;
  }
	

}
