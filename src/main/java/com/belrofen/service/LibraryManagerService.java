package com.belrofen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.belrofen.IncomingMsg.IncomingBroadcastReceiver;
import com.belrofen.IncomingMsg.IncomingMsgTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bound service behind ILibraryManager, running in the ":message" process: App, LoginActivity
 * and RegisterActivity hand it the login state and login body over the binder, the same things
 * the broadcasts to IncomingBroadcastReceiver carry, and bind again when this process dies.
 */
public class LibraryManagerService extends Service {

    private final CopyOnWriteArrayList<Book> books = new CopyOnWriteArrayList<>();
    private final RemoteCallbackList<IOnNewBookArrivedListener> listeners = new RemoteCallbackList<>();

    private final ILibraryManager.Stub binder = new ILibraryManager.Stub() {
        /**
         * 1 logged in: the heartbeat and IM socket start; anything else stops them.
         */
        @Override
        public void changeFetchStatus(int status) {
            if (status == 1) {
                IncomingMsgTask.getInstance().start();
            } else {
                IncomingMsgTask.getInstance().stop();
            }
        }

        @Override
        public void checkToken() {
            IncomingMsgTask.getInstance().checkToken("LibraryManagerService");
        }

        @Override
        public void heartAlert() {
            IncomingMsgTask.getInstance().start();
        }

        /**
         * Takes over the login as the "com.belrofen.prod.login" broadcast does.
         */
        @Override
        public void updateLoginResBody(String loginResBody) {
            Intent intent = new Intent("com.belrofen.prod.login");
            intent.putExtra("com.belrofen.prod.login.key", loginResBody);
            new IncomingBroadcastReceiver().onReceive(LibraryManagerService.this, intent);
        }

        @Override
        public void donateBook(Book book) {
            books.add(book);
        }

        @Override
        public List<Book> getNewBookList() {
            return books;
        }

        @Override
        public void register(IOnNewBookArrivedListener listener) {
            listeners.register(listener);
        }

        @Override
        public void unregister(IOnNewBookArrivedListener listener) {
            listeners.unregister(listener);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
