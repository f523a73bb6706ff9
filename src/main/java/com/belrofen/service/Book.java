/*
 * Carries a book id and name across processes. writeToParcel writes the int and then the String,
 * and CREATOR rebuilds the book through the private constructor, which reads them in that same
 * order.
 */
package com.belrofen.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book of the ILibraryManager list, passed between processes as a Parcelable.
 */
public class Book implements Parcelable {
    private final int bookId;
    private final String bookName;

    /**
     * The read order must match writeToParcel.
     */
    private Book(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild books and arrays of books.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
