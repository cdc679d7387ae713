/*
 * Routes push-service work to the right handler. dispatchMessage turns a raw message type and body
 * into a notification, report or command action, then sends it, logs it or hands it to the
 * schedule manager. handleIntent branches on a broadcast's action string: it can refresh the
 * connection, build and show a message, report a status, log a connectivity change, pass the
 * intent on, or re-broadcast its extras. dispatchMessage, handleCommand and the Intent path of
 * handleIntent stop early when ServiceUtils.isRunning reports false. The message types 3, 10 and
 * 27 recur in dispatchMessage, handleDelete and isSupported, so they must stay in step. All log
 * text, action names and extra keys come from a private string table filled once when the class
 * loads.
 */
package app.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.k;
import cn.jpush.android.data.b_2;
import cn.jpush.android.service.g_2;
import cn.jpush.android.service.h_2;

import app.base.handler.PushAction;
import app.base.handler.PushHandler;
import app.push.action.CommandAction;
import app.push.action.NotificationAction;
import app.push.action.ReportAction;
import app.push.core.ServiceUtils;
import app.push.core.log.PushLogger;
import app.push.core.manager.ConnectionManager;
import app.push.core.manager.ScheduleManager;

import java.nio.ByteBuffer;

public class PushDispatcher
  implements PushHandler
{
  /**
   * Returns -1 in four cases: the service is not running, the type is unknown, or c_2.c(context)
   * holds and the action is a NotificationAction whose sub-type is not 20. Otherwise type 3
   * returns MessageSender.send's value, and every other built action returns its own id. For
   * example, type 27 with a delay of 0 is scheduled at once and returns action.getId().
   */
  @Override
  public long dispatchMessage(Context context, long requestId, int type, Object source, ByteBuffer body)
  {
    PushLogger.debug(strings[1], strings[45]);
    if (!ServiceUtils.isRunning(context))
    {
      PushLogger.warn(strings[1], strings[48]);
      return -1L;
    }
    PushAction action;
    switch (type)
    {
    case 3: 
      action = new NotificationAction(source, body);
      break;
    case 10: 
      action = new ReportAction(source, body);
      break;
    case 27: 
      action = new CommandAction(source, body);
      break;
    default: 
      PushLogger.warn(strings[52], strings[47]);
      // A null action skips all routing below and makes the method return -1.
      action = null;
    }
    if (cn.jpush.android.service.c_2.c(context))
    {
      PushLogger.debug(strings[1], strings[51]);
      // While c_2.c(context) holds, report and command actions still pass this check. Only
      // notification actions with a sub-type other than 20 are dropped here.
      if ((action != null) && ((action instanceof NotificationAction)) && (((NotificationAction)action).getSubType() != 20)) {
        return -1L;
      }
    }
    if (action != null)
    {
      PushLogger.info(strings[1], strings[50] + action.toString());
      // This switch reads the type back from the action rather than from the parameter. A type
      // other than 3, 10 or 27 is only logged, and the action id is still returned.
      switch (action.getType())
      {
      case 3: 
        // Sends with ServiceUtils.appContext instead of the passed context, and returns the
        // sender's result in place of the action id.
        return MessageSender.send(ServiceUtils.appContext, requestId, action);
      case 10: 
        // Report actions are only logged on this path, yet the caller still gets their id.
        PushLogger.warn(strings[1], strings[46]);
        break;
      case 27: 
        // A delay of 0 picks the overload that takes no delay argument; any other value, including
        // a negative one, is passed through unchanged.
        if (action.delay == 0) {
          ScheduleManager.getInstance().schedule(context, action.getId());
        } else {
          ScheduleManager.getInstance().schedule(context, action.getId(), action.delay);
        }
        break;
      default: 
        PushLogger.warn(strings[1], strings[49] + action.getType());
      }
    }
    return action == null ? -1L : action.getId();
  }
  
  /**
   * Always returns null, so this handler offers no binder to clients.
   */
  @Override
  public IBinder onBind(String action)
  {
    return null;
  }
  
  /**
   * Command 1 starts the connection manager and then prepares it with the application context, in
   * that order. Command 19 calls h_2.a(context).a(). Every other command, and requestId, is
   * ignored.
   */
  @Override
  public void handleCommand(Context context, long requestId, int command)
  {
    if (!ServiceUtils.isRunning(context))
    {
      PushLogger.warn(strings[1], strings[54]);
      return;
    }
    switch (command)
    {
    case 1: 
      ConnectionManager.getInstance().start(context);
      ConnectionManager.getInstance().prepare(context.getApplicationContext());
      return;
    case 19: 
      h_2.a(context).a();
      return;
    default: 
      return;
    }
  }
  
  /**
   * Has no running check. The handler argument is cast to android.os.Handler, so any other object
   * type throws ClassCastException.
   */
  @Override
  public void handleBundle(Context context, long requestId, Bundle bundle, Object handler)
  {
    PushLogger.info(strings[1], strings[0]);
    h_2.a(context).a(bundle, (Handler)handler);
  }
  
  /**
   * Null input is ignored. A Bundle is only logged, without the running check. Any object that is
   * neither a Bundle nor an Intent is logged and dropped.
   */
  @Override
  public void handleIntent(Context context, long requestId, Object intentOrBundle)
  {
    if (intentOrBundle == null) {
      return;
    }
    if ((intentOrBundle instanceof Bundle))
    {
      h_2.a(context);
      Bundle bundle = (Bundle)intentOrBundle;
      if (bundle != null)
      {
        PushLogger.verbose(strings[33], strings[40] + bundle.toString());
        bundle.getInt(strings[42]);
        PushLogger.verbose(strings[33], strings[17] + bundle.toString());
        return;
      }
      PushLogger.verbose(strings[33], strings[38]);
      return;
    }
    if (!(intentOrBundle instanceof Intent))
    {
      PushLogger.info(strings[1], strings[11]);
      return;
    }
    // g_2.a() runs for every Intent before its action is read.
    g_2.a();
    Intent intent = (Intent)intentOrBundle;
    if (intent == null)
    {
      PushLogger.error(strings[28], strings[30]);
      return;
    }
    String action;
    // A NullPointerException while reading or logging the action is logged and ends handling.
    try
    {
      action = intent.getAction();
      PushLogger.info(strings[28], strings[32] + action);
    }
    catch (NullPointerException e)
    {
      PushLogger.error(strings[28], strings[20]);
      return;
    }
    // The running check comes after the action has been logged, so intents that arrive while the
    // service is stopped are still logged before being dropped.
    if ((!ServiceUtils.isRunning(context.getApplicationContext())) || (action == null)) {
      return;
    }
    // An exact match only refreshes the connection manager.
    if (strings[44].equals(action))
    {
      ConnectionManager.getInstance().refresh(context);
      return;
    }
    // Skipped entirely while c_2.d(context) holds. A message is built only when the id extra is
    // non-empty, and a null result from MessageHandler.create is logged instead of handled.
    if (action.startsWith(strings[3]))
    {
      if (cn.jpush.android.service.c_2.d(context))
      {
        PushLogger.warn(strings[28], strings[41]);
        return;
      }
      // This int extra defaults to 0 when absent and is only logged.
      int intExtra = intent.getIntExtra(strings[35], 0);
      PushLogger.debug(strings[28], strings[10] + intExtra);
      String messageId = intent.getStringExtra(strings[24]);
      if (!TextUtils.isEmpty(messageId))
      {
        String messageText = intent.getStringExtra(strings[22]);
        b_2 message = MessageHandler.create(context, messageId, intent.getStringExtra(strings[25]), messageText, intent.getStringExtra(strings[31]));
        if (message != null)
        {
          // The h flag is set on the message before it goes to MessageHandler.handle.
          message.h = true;
          MessageHandler.handle(context, message);
          return;
        }
        PushLogger.warn(strings[28], strings[27]);
        return;
      }
      PushLogger.error(strings[28], strings[16]);
      return;
    }
    // The data string must be longer than 8 characters after trimming and must start with the
    // expected prefix. The first 8 characters of the untrimmed string are then cut off before
    // resolution; a 12-character data string, for example, leaves 4 characters to resolve.
    if (action.equals(strings[26]))
    {
      String dataString = intent.getDataString();
      if (dataString == null)
      {
        PushLogger.error(strings[28], action + strings[36]);
        return;
      }
      if ((dataString.trim().length() > 8) && (dataString.startsWith(strings[37])))
      {
        String resolved = cn.jpush.android.data.c_2.a(context, dataString.substring(8));
        try
        {
          if (!TextUtils.isEmpty(resolved))
          {
            String[] parts = resolved.split("");
            if (parts.length <= 0) {
              return;
            }
            // The first part is always reported with code 1002. k.a gets the third part when at
            // least three parts exist and the third is non-empty, otherwise the first part.
            String firstPart = parts[0];
            StatusReporter.report(firstPart, 1002, null, context);
            String thirdPart;
            if (parts.length >= 3) {
              thirdPart = parts[2];
            } else {
              thirdPart = "";
            }
            PushLogger.critical(strings[28], thirdPart);
            k.a(context, TextUtils.isEmpty(thirdPart) ? firstPart : thirdPart);
          }
        }
        catch (Exception e)
        {
          PushLogger.critical(strings[28], e.getMessage());
        }
        return;
      }
      PushLogger.error(strings[28], strings[21] + dataString);
      return;
    }
    // Matched without regard to case. Every outcome in this branch only logs; nothing here changes
    // the connection.
    if (action.equalsIgnoreCase(strings[12]))
    {
      NetworkInfo networkInfo = intent.getParcelableExtra(strings[34]);
      if (networkInfo == null)
      {
        PushLogger.warn(strings[28], strings[43]);
        return;
      }
      PushLogger.debug(strings[28], strings[39] + networkInfo.toString());
      // Changes on the MMS and SUPL mobile network types are ignored before the boolean extra and
      // the state are examined.
      if ((ConnectivityManager.TYPE_MOBILE_MMS == networkInfo.getType()) || (ConnectivityManager.TYPE_MOBILE_SUPL == networkInfo.getType()))
      {
        PushLogger.debug(strings[28], strings[6]);
        return;
      }
      // When this boolean extra is true, handling stops before the state is logged.
      if (intent.getBooleanExtra(strings[18], false))
      {
        PushLogger.debug(strings[28], strings[15]);
        return;
      }
      if (NetworkInfo.State.CONNECTED == networkInfo.getState())
      {
        PushLogger.debug(strings[28], strings[7]);
        return;
      }
      if (NetworkInfo.State.DISCONNECTED == networkInfo.getState())
      {
        PushLogger.debug(strings[28], strings[9]);
        return;
      }
      // Any state other than CONNECTED or DISCONNECTED, such as CONNECTING, reaches this catch-all
      // log line.
      PushLogger.debug(strings[28], strings[4] + networkInfo.getState() + strings[13]);
      return;
    }
    // Intents with this prefix are handed whole to g_2.a(context, intent).
    if (action.startsWith(strings[29]))
    {
      g_2.a(context, intent);
      return;
    }
    if (action.startsWith(strings[19]))
    {
      PushLogger.notice(strings[28], strings[23] + intent.getExtras().getString(strings[2]));
      try
      {
        // The copy carries the same extras and a category equal to the package name. It is sent
        // with a permission made of the package name plus a suffix, so only receivers holding that
        // permission get it.
        Intent forwardIntent = new Intent(strings[14]);
        forwardIntent.putExtras(intent.getExtras());
        forwardIntent.addCategory(context.getPackageName());
        context.sendBroadcast(forwardIntent, context.getPackageName() + strings[8]);
      }
      catch (Throwable e)
      {
        PushLogger.error(strings[28], strings[5] + e.getMessage());
      }
    }
  }
  
  /**
   * Returns a fixed entry of the string table as the service name.
   */
  @Override
  public String getServiceName()
  {
    return strings[53];
  }
  
  /**
   * Type 10 removes the id from TaskScheduler and type 27 cancels it in ScheduleManager. Type 3
   * and every other type only log. There is no running check here.
   */
  @Override
  public void handleDelete(Context context, long requestId, long id, int type)
  {
    switch (type)
    {
    case 10: 
      TaskScheduler.getInstance(context).remove(id);
      return;
    case 27: 
      ScheduleManager.getInstance().cancel(context, id);
      return;
    default: 
      PushLogger.debug(strings[1], strings[55]);
      return;
    }
  }
  
  /**
   * Matches exactly the three types for which dispatchMessage builds actions.
   */
  @Override
  public boolean isSupported(int type)
  {
    return (type == 3) || (type == 10) || (type == 27);
  }
  
  /**
   * Holds 56 entries (indices 0 to 55) and is assigned only after every entry has been decoded, so
   * it is complete before any method reads it.
   */
  private static final String[] strings;
  
  // Decodes the string table when the class is loaded.
  static
  {
    // Each encoded literal is copied into a char array, and each character is XORed with one of
    // five key values. The result is interned and stored at slot m. k records which slot was just
    // filled, so the switch can pick the next literal and slot.
    String[] arrayOfString1 = new String[56];
    String str = "";
    int k = -1;
    int m = 0;
    decode:
    while (true)
    {
      char[] arrayOfChar = str.toCharArray();
      int n = arrayOfChar.length;
      int i;
      int j;
      if (n <= 1)
      {
        i = 0;
        j = 1;
      }
      else
      {
        i = 0;
        j = 0;
      }
      // Each pass of the inner loop XORs one character and moves i forward by one. When i reaches
      // the length, the finished string is stored and the next literal is loaded.
      while (true)
      {
        if (j != 0)
        {
          int pos = i;
          while (true)
          {
            char ch = arrayOfChar[i];
            int keyIndex = pos % 5;
            // The key depends only on the character's position mod 5, so positions 0, 5 and 10
            // share a key. Changing one of the five constants changes every decoded string.
            arrayOfChar[i] = ((char)(ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 126 : 84 : 38 : 123 : 6)));
            pos++;
            if (n != 0) {
              break;
            }
            i = n;
          }
          i = pos;
          j = 0;
          continue;
        }
        if (n <= i)
        {
          // Interning makes equal decoded strings share one instance, which the equals and
          // startsWith calls above do not depend on.
          arrayOfString1[m] = new String(arrayOfChar).intern();
          switch (k)
          {
          default: 
            k = 0;
            m = 1;
            str = "";
            break;
          case 0: 
            k = 1;
            m = 2;
            str = "";
            break;
          case 1: 
            k = 2;
            m = 3;
            str = "";
            break;
          case 2: 
            k = 3;
            m = 4;
            str = "";
            break;
          case 3: 
            k = 4;
            m = 5;
            str = "";
            break;
          case 4: 
            k = 5;
            m = 6;
            str = "";
            break;
          case 5: 
            k = 6;
            m = 7;
            str = "";
            break;
          case 6: 
            k = 7;
            m = 8;
            str = "";
            break;
          case 7: 
            k = 8;
            m = 9;
            str = "";
            break;
          case 8: 
            k = 9;
            m = 10;
            str = "";
            break;
          case 9: 
            k = 10;
            m = 11;
            str = "";
            break;
          case 10: 
            k = 11;
            m = 12;
            str = "";
            break;
          case 11: 
            k = 12;
            m = 13;
            str = "";
            break;
          case 12: 
            k = 13;
            m = 14;
            str = "";
            break;
          case 13: 
            k = 14;
            m = 15;
            str = "";
            break;
          case 14: 
            k = 15;
            m = 16;
            str = "";
            break;
          case 15: 
            k = 16;
            m = 17;
            str = "";
            break;
          case 16: 
            k = 17;
            m = 18;
            str = "";
            break;
          case 17: 
            k = 18;
            m = 19;
            str = "";
            break;
          case 18: 
            k = 19;
            m = 20;
            str = "";
            break;
          case 19: 
            k = 20;
            m = 21;
            str = "";
            break;
          case 20: 
            k = 21;
            m = 22;
            str = "";
            break;
          case 21: 
            k = 22;
            m = 23;
            str = "";
            break;
          case 22: 
            k = 23;
            m = 24;
            str = "";
            break;
          case 23: 
            k = 24;
            m = 25;
            str = "";
            break;
          case 24: 
            k = 25;
            m = 26;
            str = "";
            break;
          case 25: 
            k = 26;
            m = 27;
            str = "";
            break;
          case 26: 
            k = 27;
            m = 28;
            str = "";
            break;
          case 27: 
            k = 28;
            m = 29;
            str = "";
            break;
          case 28: 
            k = 29;
            m = 30;
            str = "";
            break;
          case 29: 
            k = 30;
            m = 31;
            str = "";
            break;
          case 30: 
            k = 31;
            m = 32;
            str = "";
            break;
          case 31: 
            k = 32;
            m = 33;
            str = "";
            break;
          case 32: 
            k = 33;
            m = 34;
            str = "";
            break;
          case 33: 
            k = 34;
            m = 35;
            str = "";
            break;
          case 34: 
            k = 35;
            m = 36;
            str = "";
            break;
          case 35: 
            k = 36;
            m = 37;
            str = "";
            break;
          case 36: 
            k = 37;
            m = 38;
            str = "";
            break;
          case 37: 
            k = 38;
            m = 39;
            str = "";
            break;
          case 38: 
            k = 39;
            m = 40;
            str = "";
            break;
          case 39: 
            k = 40;
            m = 41;
            str = "";
            break;
          case 40: 
            k = 41;
            m = 42;
            str = "";
            break;
          case 41: 
            k = 42;
            m = 43;
            str = "";
            break;
          case 42: 
            k = 43;
            m = 44;
            str = "";
            break;
          case 43: 
            k = 44;
            m = 45;
            str = "";
            break;
          case 44: 
            k = 45;
            m = 46;
            str = "";
            break;
          case 45: 
            k = 46;
            m = 47;
            str = "";
            break;
          case 46: 
            k = 47;
            m = 48;
            str = "";
            break;
          case 47: 
            k = 48;
            m = 49;
            str = "";
            break;
          case 48: 
            k = 49;
            m = 50;
            str = "";
            break;
          case 49: 
            k = 50;
            m = 51;
            str = "";
            break;
          case 50: 
            k = 51;
            m = 52;
            str = "";
            break;
          case 51: 
            k = 52;
            m = 53;
            str = "";
            break;
          case 52: 
            k = 53;
            m = 54;
            str = "";
            break;
          case 53: 
            k = 54;
            m = 55;
            str = "";
            break;
          // Case 54 means slot 55, the last of 56, has just been filled. The table is published
          // and the labelled loop ends.
          case 54: 
            strings = arrayOfString1;
            break decode;
          }
          break;
        }
        j = 1;
      }
    }
  }
}
