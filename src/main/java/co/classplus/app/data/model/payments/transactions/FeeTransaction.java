/*
 * One instalment, filled from JSON and passed between Android components as a Parcelable. Rather
 * than writing each field, writeToParcel turns the whole object, nested Student included, into one
 * Gson JSON string, and CREATOR parses it back. A new field therefore travels without touching the
 * parcel code, as long as Gson can map it.
 */
package co.classplus.app.data.model.payments.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/** One instalment of a student's fee record: its amount, tax, dates, and whether it is paid and active. */
public class FeeTransaction implements Parcelable {
    private int id;
    private int userFeeId;
    private String transactionName;
    private int instalmentNumber;
    private Student student;
    /**
     * isPaid, isActive and ezEMIActive are int flags, not booleans, so callers compare numbers.
     */
    private int isPaid;
    private int isActive;
    private int ezEMIActive;
    private String paymentMode;
    private double discountedAmount;
    private int taxType;
    private double taxValue;
    private String dueDate;
    private String receiptDate;
    private String receiptUrl;
    private String remarks;

    public int getId() { return id; }
    public int getUserFeeId() { return userFeeId; }
    public String getTransactionName() { return transactionName; }
    public int getInstalmentNumber() { return instalmentNumber; }
    public Student getStudent() { return student; }
    public int getIsPaid() { return isPaid; }
    public int getIsActive() { return isActive; }
    public int getEzEMIActive() { return ezEMIActive; }
    public String getPaymentMode() { return paymentMode; }
    public double getDiscountedAmount() { return discountedAmount; }
    public int getTaxType() { return taxType; }
    public double getTaxValue() { return taxValue; }
    public String getDueDate() { return dueDate; }
    public String getReceiptDate() { return receiptDate; }
    public String getReceiptUrl() { return receiptUrl; }
    public String getRemarks() { return remarks; }

    public static class Student {
        private String name;

        public String getName() { return name; }
    }

    /* Parcelled as its JSON. */
    @Override public int describeContents() { return 0; }

    /**
     * By default Gson leaves null fields out of the JSON, and they come back null when it is read.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<FeeTransaction> CREATOR = new Creator<FeeTransaction>() {
        // Reads back the single string that writeToParcel wrote. Anything else at this position in
        // the Parcel would fail to parse.
        @Override public FeeTransaction createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), FeeTransaction.class); }

        @Override public FeeTransaction[] newArray(int size) { return new FeeTransaction[size]; }
    };
}
