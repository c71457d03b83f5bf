package cmed.globals.db;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SqlScriptInvokeFunctionsInterpreter {

   private static CMedLogger        cat                     = new

   CMedLogger(new CMedLog4JLoggingTargetImpl());

   private static enum Token {
      SqlStart("**/","\\*\\*/"), SqlEnd("/**","/\\*\\*"), ArgStart("(","\\("),
      ArgDelim(",",","), ArgStop(")","\\)");
      
      public String getToken() { return strToken; }

      private Token(final String strToken, final String strEscToken) {
         this.strToken = strToken;
      }

      private String strToken;
   }

   /**
    * Returns the marker that occurs earliest at or after currentPosition, or null if there is
    * none. Starting firstPosition at the script length lets any found index win. The strict
    * comparison gives a tie to the token listed first. Example: for "f(a,b)" from 0, "(" is at 1,
    * "," at 3 and ")" at 5, so ArgStart is returned.
    */
   private static Token detectFirstToken(final String sqlScript,
         final int currentPosition)
   {
      final List<Token> tokenList = new ArrayList<Token>();
      tokenList.add(Token.SqlStart);
      tokenList.add(Token.SqlEnd);
      tokenList.add(Token.ArgStart);
      tokenList.add(Token.ArgDelim);
      tokenList.add(Token.ArgStop);

      Token firstToken = null;
      int firstPosition = sqlScript.length();
      for (final Iterator<Token> tokenIterator = tokenList.iterator(); tokenIterator
            .hasNext();) {
         final Token currentToken = tokenIterator.next();
         final int currentTokensFirstPosition = sqlScript.indexOf(currentToken
               .getToken(), currentPosition);
         if (currentTokensFirstPosition == -1) continue;
         else if (currentTokensFirstPosition < firstPosition) {
            firstPosition = currentTokensFirstPosition;
            firstToken = currentToken;
         }
      }

      return firstToken;
   }

   public static boolean runSqlScriptAfterParsingAndInvokingCustomFunctions(
         final String sqlScript)
   {
      try {
         // functionStackDepth counts open parentheses, so commas and ")" of nested calls are only
         // matched at depth 1. argStartPos points just past the last "(" or ",".
         int bracketStackDepth = 1;
         int functionStackDepth = 0;
         int currentPosition = 0;
         Token nextToken = null;
         int argStartPos = 0;
         int functionStartPos = 0;

         List<String> currentArgumentList = new ArrayList<String>();
         String currentFunctionName = "";

         boolean argMode = false;

         while (true) {
            nextToken = detectFirstToken(sqlScript, currentPosition);
            // Moving past the matched marker keeps the next search from finding it again.
            if (nextToken != null) currentPosition = sqlScript.indexOf(
                  nextToken.getToken(), currentPosition)
                  + nextToken.getToken().length();
            else return true;

            switch (nextToken) {
            case SqlStart:
               bracketStackDepth++;
               break;

            case SqlEnd:
               bracketStackDepth--;
               break;

            default:
               break;
            }

            if (bracketStackDepth == 0) {
               switch (nextToken) {
               case ArgStart:
                  functionStackDepth++;
                  if (functionStackDepth == 1) {
                     argMode = true;
                     currentFunctionName = sqlScript.substring(
                           functionStartPos, currentPosition
                                 - Token.ArgStart.getToken().length());
                     argStartPos = currentPosition;
                  }
                  continue;
               case ArgDelim:
                  if (functionStackDepth == 1) {
                     if (currentPosition > argStartPos + 1) currentArgumentList
                           .add(sqlScript.substring(argStartPos
                                 + Token.SqlStart.getToken().length(),
                                 currentPosition
                                       - Token.ArgStop.getToken().length()
                                       - Token.SqlEnd.getToken().length()));
                     argStartPos = currentPosition;
                  }
                  continue;
               case ArgStop:
                  functionStackDepth--;
                  if (functionStackDepth == 0) {
                     argMode = false;
                     if (currentPosition > argStartPos + 1) currentArgumentList
                           .add(sqlScript.substring(argStartPos
                                 + Token.SqlStart.getToken().length(),
                                 currentPosition
                                       - Token.ArgStop.getToken().length()
                                       - Token.SqlEnd.getToken().length()));
                     argStartPos = currentPosition;
                     invokeFunctionHandler(currentFunctionName,
                           currentArgumentList);
                     // The handler keeps the old list, so a new one is made rather than clearing
                     // it.
                     currentArgumentList = new ArrayList<String>();
                  }
                  continue;
               default:
                  // Outside a call, the next name starts just after the marker passed, so any text
                  // up to "(" becomes part of the name.
                  if (!argMode) functionStartPos = currentPosition;
                  continue;
               }
            }
         }
      }
      catch (final Exception e) {
         // A malformed argument that gives out-of-range substring bounds ends up here and yields
         // false.
         cat.error("The following error occurred:", e);
         return false;
      }
   }

   public static void invokeFunctionHandler(final String functionName,
         final List<String> arguments)
   {
      cat.debug("Now calling Function:" + functionName);
      for (final Iterator<String> argumentIterator = arguments.iterator(); argumentIterator
            .hasNext();) {
         final String argument = argumentIterator.next();
         cat.debug("Argument found:" + argument);
      }
   }
}
