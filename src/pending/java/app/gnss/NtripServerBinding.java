package app.gnss;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.viewbinding.ViewBinding;

import java.util.Locale;

import dialogs.GattCallbackOwner;
import dialogs.RequestCallback;
import dialogs.RequestDispatcher;
import dialogs.ThreadedRequest;
import http.OutgoingRequest;
import http.RequestUrl;
import np.com.aviyaan.gnsssetup.AppDatabase_Impl;
import requestbody.HttpBody;
import app.gnss.util.MultiListener;

/**
 * One class serves several roles through untyped fields. Each method casts them to its own role's
 * types, so calling a method of another role throws ClassCastException.
 */
public final class NtripServerBinding implements ViewBinding {

  // These fields are shared by the request queue, the database, the HTTP request and the view uses of this class.
  public Object lock;
  public Object handler;
  public Object currentRequest;
  public Object pendingTask;

  public static NtripServerBinding instance;


  /**
   * Mode 3 builds a request starting as GET. Any other mode builds the queue role, with a fresh
   * lock and a main-looper Handler.
   */
  public NtripServerBinding(int mode) {
    switch (mode) {
      case 3:
        // HTTP request builder
        handler = "GET";
        currentRequest = new MultiListener(10);
        return;
      default:
        lock = new Object();
        handler = new Handler(Looper.getMainLooper(), new GattCallbackOwner(this));
        return;
    }
  }

  public static NtripServerBinding getInstance() {
    if (instance == null) {
      instance = new NtripServerBinding(1);
    }
    return instance;
  }

  @Override
  public View getRoot() {
    return ((ConstraintLayout) lock);
  }

  public int findIdByAddress(int port, String address, String mountpoint) {
    final String sql = "SELECT id FROM NtripServer WHERE address=? AND port = ? AND mountpoint = ? LIMIT 1";
    int _argIndex = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, _argIndex);
    // A NULL bind never satisfies "=" in SQL, so a null address or mountpoint finds nothing and
    // returns 0.
    if (address == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, address);
    }
    _statement.bindLong(2, port);
    if (mountpoint == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, mountpoint);
    }
    AppDatabase_Impl MyDeviceDatabase = (AppDatabase_Impl) lock;
    MyDeviceDatabase.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(MyDeviceDatabase, _statement, false, null);
    try {
      final int _result;
      // 0 also means no match.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public NtripServer findById(int id) {
    final String _sql = "SELECT * FROM NtripServer WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    AppDatabase_Impl MyDeviceDatabase = (AppDatabase_Impl) lock;
    MyDeviceDatabase.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(MyDeviceDatabase, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfMountpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "mountpoint");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final NtripServer _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        final String _tmpMountpoint;
        if (_cursor.isNull(_cursorIndexOfMountpoint)) {
          _tmpMountpoint = null;
        } else {
          _tmpMountpoint = _cursor.getString(_cursorIndexOfMountpoint);
        }
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result = new NtripServer(_tmpAddress,_tmpMountpoint,_tmpId,_tmpPort,_tmpPassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void insertNtripServers(NtripServer... ntripServers) {
    AppDatabase_Impl MyDeviceDatabase = (AppDatabase_Impl) lock;
    MyDeviceDatabase.assertNotSuspendingTransaction();
    // All servers go in one transaction. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls every row back.
    MyDeviceDatabase.beginTransaction();
    try {
      ((EntityInserter) handler).insert(ntripServers);
      MyDeviceDatabase.setTransactionSuccessful();
    } finally {
      MyDeviceDatabase.endTransaction();
    }
  }

  /** Sets the header named {@code name} to {@code value}. If this request already has any headers
   * with that name, they are all replaced.
   */
  public void header(String name, String value) {
    MultiListener headers = (MultiListener) currentRequest;
    // Names must be non-empty printable ASCII with no spaces. Values may also hold spaces and
    // tabs, but no other control char, DEL or non-ASCII. For example, "a\r\nb" fails at index 1
    // with 0x0d. Every check runs before the headers change.
    if (name.isEmpty()) {
      throw new IllegalArgumentException("name is empty");
    }
    int length = name.length();
    for (int i = 0; i < length; i++) {
      char c = name.charAt(i);
      if (c <= ' ' || c >= '\u007f') {
        throw new IllegalArgumentException(String.format(Locale.US,
            "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
      }
    }
    if (value == null) {
      throw new NullPointerException("value for name " + name + " == null");
    }
    int valueLength = value.length();
    for (int i = 0; i < valueLength; i++) {
      char c = value.charAt(i);
      if (c <= '\u001f' && c != '\t' || c >= '\u007f') {
        throw new IllegalArgumentException(String.format(Locale.US,
            "Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
      }
    }
    headers.removeAll(name);
    headers.addLenient(name, value);
  }

  public void removeHeader(String name) {
    ((MultiListener) currentRequest).removeAll(name);
  }

  public OutgoingRequest build() {
    if ((RequestUrl) lock == null) throw new IllegalStateException("url == null");
    return new OutgoingRequest(this);
  }
  public void setMethod(String method, HttpBody body) {
    if (method == null) throw new NullPointerException("method == null");
    if (method.length() == 0) throw new IllegalArgumentException("method.length() == 0");
    // A body is refused for methods HttpBody.permitsBody rejects and required for the five listed
    // methods.
    if (body != null && !HttpBody.permitsBody(method)) {
      throw new IllegalArgumentException("method " + method + " must not have a request body.");
    }
    if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
      || method.equals("PROPPATCH") || method.equals("REPORT"))) {
      throw new IllegalArgumentException("method " + method + " must have a request body.");
    }
    this.handler = method;
  }

  public NtripServerBinding() {}

  public boolean    isCurrent(RequestCallback t) {
    ThreadedRequest task = (ThreadedRequest) currentRequest;
    // A null on either side is never current, and the match is by identity.
    return task != null && t != null && task.callback.get() == t;
  }

  public void cancel(RequestCallback t) {
    synchronized (lock) {
      // Only an unpaused current request is paused. Dropping its messages cancels its timeout
      // until resume schedules a new one.
      if(isCurrent(t) && !((ThreadedRequest) currentRequest).paused) {
        ((ThreadedRequest) currentRequest).paused = true;
        ThreadedRequest cancelledTask = (ThreadedRequest) this.currentRequest;
        ((Handler) this.handler).removeCallbacksAndMessages(cancelledTask);
    }
    }
  }

  public void resume(RequestCallback v) {
    synchronized(lock) {
      if (isCurrent(v) && ((ThreadedRequest) currentRequest).paused) {
        ((ThreadedRequest) currentRequest).paused = false;
        scheduleTimeout((ThreadedRequest) currentRequest);
      }
    }
  }

  public void scheduleTimeout(ThreadedRequest o) {
    // Delays are in milliseconds. -1 waits 1500, 0 or anything below -2 waits 2750, and positive
    // values are used as given.
    int delay = o.duration;
    // -2 never times out; -1 and other non-positive values use a default delay
    if (delay == -2) return;
    if (delay <= 0) {
      if (delay == -1) {
        delay = 1500;
      } else {
        delay = 2750;
      }
    }
    Handler h = (Handler) handler;
    // Clearing first leaves at most one timeout message per request. It arrives as what 0 with the
    // request as obj.
    h.removeCallbacksAndMessages(o);
    h.sendMessageDelayed(Message.obtain(h, 0, o), delay);
  }

  public void dispatchNext() {
    // This does nothing when no request is pending. Otherwise the pending request becomes current.
    // If its callback is gone, the current slot ends up empty.
    ThreadedRequest next = (ThreadedRequest) pendingTask;
    if(next != null) {
      this.currentRequest = next;
      this.pendingTask = null;
      RequestCallback t = (RequestCallback) next.callback.get();
      if(t != null) {
        RequestDispatcher.handler.sendMessage(RequestDispatcher.handler.obtainMessage(0, t.target));
      } else {
        this.currentRequest = null;
      }
    }
  }

  public boolean _execute(ThreadedRequest h, int msg) {
    // With a live callback, its timeout is dropped and msg goes out as arg1 of a what-1 message.
    // Otherwise nothing changes and false is returned.
    final RequestCallback t = (RequestCallback) h.callback.get();
    if ( t != null) {
      ((Handler) handler).removeCallbacksAndMessages(h);
      Handler h2 = RequestDispatcher.handler;
      h2.sendMessage(h2.obtainMessage(1, msg, 0,  t.target));
      return true;
    }
    return false;
  }
}
