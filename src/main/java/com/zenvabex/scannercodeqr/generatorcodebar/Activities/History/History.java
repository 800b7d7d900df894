/*
 * Lists saved scans newest first and, when one is tapped, reopens its result screen with the saved
 * content already parsed. onCreate queries table "qr_list3" into a cursor that feeds
 * HistoryAdapter. A tap reads the row key stored as the item view's tag and fetches that row's
 * "encodeData" and "codeType" through QRDBHelper. It then hands both to checkResultType, which
 * picks a category from the barcode format and, for QR codes, from the payload's prefix. The
 * target activity starts with a "type" extra plus the parsed fields as string extras, and the
 * checksum helpers at the end vet UPC-A, EAN-13, EAN-8 and ISBN-10 numbers.
 */
package com.zenvabex.scannercodeqr.generatorcodebar.Activities.History;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvabex.scannercodeqr.generatorcodebar.Activities.MainActivity;
import com.zenvabex.scannercodeqr.generatorcodebar.Adapter.HistoryAdapter;
import com.zenvabex.scannercodeqr.generatorcodebar.Database.QRDBHelper;
import com.zenvabex.scannercodeqr.generatorcodebar.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * checkResultType and three of the four validators are static, so they need no activity instance,
 * only a Context to start from and a target class; validateISBN10 alone is an instance method.
 */
public class History extends AppCompatActivity {

    HistoryAdapter historyAdapter;
    RecyclerView historyRecyclerView;
    /**
     * Holds only the cursor of the most recent tap; each click handler closes it before returning,
     * so it is never reused across taps.
     */
    Cursor retrieveData;
    /**
     * Row key read from the tapped item view's tag; it is overwritten on every tap.
     */
    Long databaseKey;
    private AdView mAdView;
    /**
     * vCard and VEVENT payloads are cut into lines only where this exact separator occurs, so a
     * payload whose lines end differently stays one long line and fails the line-count checks.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * processDataBase serves single-row lookups on tap, while liteDatabase is the readable handle
     * behind the list cursor; onDestroy closes both.
     */
    QRDBHelper processDataBase;
    SQLiteDatabase liteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The banner request is independent of the history data and is sent before the list is
        // built.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The list cursor from getAllItems reads through this handle, so the handle must stay open
        // for as long as the list is shown, which is why it is closed only in onDestroy.
        liteDatabase = new QRDBHelper(History.this).getReadableDatabase();
        processDataBase = new QRDBHelper(History.this);
        historyRecyclerView = (RecyclerView) findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The query runs right here in onCreate, and the adapter shows rows in the cursor's order,
        // newest first.
        historyAdapter = new HistoryAdapter(History.this, getAllItems());
        historyRecyclerView.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                // The adapter must tag each item view with a Long row key; any other tag type
                // makes this cast throw ClassCastException, and a missing tag passes null on to
                // the lookup.
                databaseKey = (Long) itemView.getTag();
                retrieveData = processDataBase.getHistoryContents(databaseKey);

                if (retrieveData != null) {

                    // moveToFirst returns false when no row has that key, and then nothing is
                    // started, but the cursor is still closed below.
                    if (retrieveData.moveToFirst()) {

                        // These column names must match those the database helper writes;
                        // getColumnIndex gives -1 for an unknown name.
                        String encodedData = retrieveData.getString(retrieveData.getColumnIndex("encodeData"));
                        String formatType = retrieveData.getString(retrieveData.getColumnIndex("codeType"));

                        checkResultType(History.this, HistoryResult.class, encodedData, formatType);
                    }
                    // Closing sits outside the moveToFirst test so that a lookup that finds no row
                    // still releases its cursor.
                    retrieveData.close();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The database handles are closed before super.onDestroy, and closing liteDatabase also
        // ends the list cursor that reads through it.
        liteDatabase.close();
        processDataBase.close();
        super.onDestroy();
    }

    /**
     * Returns every column of every row with no filter, ordered by _id descending: rows with ids
     * 1, 2 and 3 come back as 3, 2, 1. The cursor stays open and belongs to the adapter that
     * receives it.
     */
    private Cursor getAllItems() {
        return liteDatabase.query(
                "qr_list3",
                null,
                null,
                null,
                null,
                null,
                "_id DESC"

        );
    }

    /**
     * Dispatches on the format name. Each handled case starts target with a "type" extra naming
     * the category, plus extras carrying the payload or its parsed fields. A format string not
     * listed below starts nothing. For QR_CODE a recognised prefix leads to structured parsing,
     * and anything else opens as TEXT.
     */
    public static void checkResultType(Context context, Class<?> target, String result, String format) {

        switch (format) {

            case "QR_CODE":

                // A null QR payload starts nothing and falls through to the break.
                if (result != null) {

                    // This gate only decides between structured handling and plain text. It tests
                    // the same prefixes as the checks below, so text with a keyword only in the
                    // middle is shown as plain text. A payload that passes it but that its check
                    // below cannot read starts nothing, as no branch inside falls back to TEXT.
                    if (result.startsWith("SMSTO:") || result.startsWith("smsto:") || result.startsWith("mailto:") || result.startsWith("MAILTO:") || result.startsWith("tel:") || result.startsWith("TEL:") || result.startsWith("GEO:") || result.startsWith("geo:") || result.startsWith("BEGIN:VCARD") || result.startsWith("begin:vcard") || result.startsWith("BEGIN:VEVENT") || result.startsWith("begin:vevent") || result.startsWith("WIFI:") || result.startsWith("wifi:") || result.startsWith("MATMSG:") || result.startsWith("matmsg:") || MainActivity.urlValidator(result)) {

                        // Each check below falls through to the next one unless it opened a result
                        if (result.length() > 6 && Patterns.WEB_URL.matcher(result).matches()) {

                            // Reached only by payloads longer than 6 characters that WEB_URL
                            // matches end to end. A payload that the gate let through by
                            // MainActivity.urlValidator but that WEB_URL rejects falls on to the
                            // prefix checks.
                            Intent urlIntent = new Intent(context, target);
                            urlIntent.putExtra("type", "URL");
                            urlIntent.putExtra("data", result);
                            context.startActivity(urlIntent);
                            return;

                        }

                        // The length guard keeps substring(0, 5) in range; the prefix must be all
                        // upper or all lower case.
                        if (result.length() > 5) {

                            // The bare "SMSTO::" form (no number, no body) is matched before the
                            // split.
                            if (result.length() == 7 && result.equals("SMSTO::")) {

                                Intent smsIntent = new Intent(context, target);
                                smsIntent.putExtra("type", "SMS");
                                smsIntent.putExtra("number", "");
                                smsIntent.putExtra("body", "");
                                context.startActivity(smsIntent);
                                return;

                            } else if (result.substring(0, 5).equals("SMSTO") || result.substring(0, 5).equals("smsto")) {

                                // split(":", 3) splits at the first two ':' only. "SMSTO:123" gives
                                // 2 parts and "SMSTO:123:hi" gives 3, and a body containing ':'
                                // stays whole in the third part.
                                String[] parts = result.split(":", 3);

                                // Two parts mean no body was given: "SMSTO:555" gives number "555"
                                // and body "". "SMSTO:" gives ["SMSTO", ""], because a positive
                                // limit keeps the trailing empty part, so the number is "".
                                if (parts.length == 2) {

                                    Intent smsIntent = new Intent(context, target);
                                    smsIntent.putExtra("type", "SMS");
                                    smsIntent.putExtra("number", parts[1]);
                                    smsIntent.putExtra("body", "");
                                    context.startActivity(smsIntent);
                                    return;

                                } else if (parts.length == 3) {

                                    // Example: "SMSTO:555:hi there" gives number "555" and body
                                    // "hi there", and "SMSTO::hi" gives number "" and body "hi".
                                    Intent smsIntent = new Intent(context, target);
                                    smsIntent.putExtra("type", "SMS");

                                    if (parts[1].equals("")) {

                                        smsIntent.putExtra("number", "");
                                    } else {

                                        smsIntent.putExtra("number", parts[1]);
                                    }

                                    if (parts[2].equals("")) {

                                        smsIntent.putExtra("body", "");
                                    } else {

                                        smsIntent.putExtra("body", parts[2]);
                                    }

                                    context.startActivity(smsIntent);
                                    return;
                                }
                            }

                        }

                        // The guard keeps substring(0, 4) in range, and the three literals next
                        // are compared exactly, so any other spelling of an empty network goes to
                        // the parser below.
                        if (result.length() > 4) {

                            if (result.equals("WIFI:T:nopass;S:;P:;H:;") || result.equals("WIFI:T:;S:;P:;H:;") || result.equals("WIFI:T:nopass;S:;P:;H:false;")) {

                                Intent wifiIntent = new Intent(context, target);
                                wifiIntent.putExtra("type", "WIFI");
                                wifiIntent.putExtra("encryption", "");
                                wifiIntent.putExtra("ssid", "");
                                wifiIntent.putExtra("password", "");
                                wifiIntent.putExtra("hidden", "");
                                context.startActivity(wifiIntent);
                                return;

                            } else if (result.substring(0, 4).equals("WIFI") || result.substring(0, 4).equals("wifi")) {

                                // The indexing below assumes the layout "WIFI:T:x;S:y;P:z;H:w;".
                                // Example: "WIFI:T:WPA;S:home;P:pw;H:false;" splits into
                                // ["WIFI","T","WPA;S","home;P","pw;H","false;"]. Each value is the
                                // text before the first ';'. Codes may list the fields in another
                                // order ("WIFI:S:home;T:WPA;P:pw;;"), so they are put in this
                                // layout first; a missing field is "". A ':' inside a value still
                                // shifts every later index.
                                String t = "", s = "", p = "", h = "";
                                // Dropping the first five characters removes "WIFI:", and split
                                // drops trailing empty pieces. For "WIFI:S:home;T:WPA;P:pw;;" the
                                // fields are "S:home", "T:WPA" and "P:pw", giving t "WPA", s
                                // "home", p "pw" and h "". A field that repeats keeps its last
                                // value, and unknown fields are ignored.
                                for (String field : result.substring(5).split(";")) {
                                    if (field.startsWith("T:")) t = field.substring(2);
                                    else if (field.startsWith("S:")) s = field.substring(2);
                                    else if (field.startsWith("P:")) p = field.substring(2);
                                    else if (field.startsWith("H:")) h = field.substring(2);
                                }
                                // Continuing the example, the rebuilt text
                                // "WIFI:T:WPA;S:home;P:pw;H:;" splits into ["WIFI", "T", "WPA;S",
                                // "home;P", "pw;H", ";"], so parts[5] holds the hidden value plus
                                // its ';'.
                                String[] parts = ("WIFI:T:" + t + ";S:" + s + ";P:" + p + ";H:" + h + ";").split(":");

                                Intent wifiIntent = new Intent(context, target);
                                wifiIntent.putExtra("type", "WIFI");


                                // An encryption of "nopass" is sent as "", the same as no
                                // encryption, so the target cannot tell the two apart.
                                if (parts[2].equals("")) {

                                    wifiIntent.putExtra("encryption", "");
                                } else {
                                    String[] encrypt = parts[2].split(";");

                                    if (encrypt[0] != null) {
                                        if (encrypt[0].equals("nopass") || encrypt[0].equals("")) {

                                            wifiIntent.putExtra("encryption", "");
                                        } else {
                                            wifiIntent.putExtra("encryption", encrypt[0]);
                                        }

                                    }
                                }

                                // The SSID is the text of parts[3] before its ';', for example
                                // "home" from "home;P".
                                if (parts[3].equals("")) {

                                    wifiIntent.putExtra("ssid", "");

                                } else {

                                    String[] ssid = parts[3].split(";");

                                    if (ssid[0] != null) {
                                        if (ssid[0].equals("")) {

                                            wifiIntent.putExtra("ssid", "");
                                        } else {

                                            wifiIntent.putExtra("ssid", ssid[0]);
                                        }
                                    }
                                }

                                // The password is the text of parts[4] before its ';', for example
                                // "pw" from "pw;H".
                                if (parts[4].equals("")) {

                                    wifiIntent.putExtra("password", "");

                                } else {

                                    String[] password = parts[4].split(";");

                                    if (password[0] != null) {
                                        if (password[0].equals("")) {

                                            wifiIntent.putExtra("password", "");
                                        } else {

                                            wifiIntent.putExtra("password", password[0]);
                                        }
                                    }
                                }

                                // With h "false", parts[5] is "false;" and splits to ["false"], so
                                // hidden is "false". With h empty, parts[5] is ";", which splits
                                // to an empty array because both pieces are trailing empties, so
                                // hidden is "".
                                String[] hidden = parts.length > 5 ? parts[5].split(";") : new String[0];

                                if (hidden.length == 1) {

                                    if (parts[5].equals("")) {

                                        wifiIntent.putExtra("hidden", "");

                                    } else {

                                        String[] hiddenParts = parts[5].split(";");

                                        if (hiddenParts[0] != null) {
                                            if (hiddenParts[0].equals("")) {

                                                wifiIntent.putExtra("hidden", "");
                                            } else {

                                                wifiIntent.putExtra("hidden", hiddenParts[0]);
                                            }
                                        }
                                    }
                                } else if (hidden.length == 0) {
                                    wifiIntent.putExtra("hidden", "");
                                }


                                context.startActivity(wifiIntent);
                                return;
                            }
                        }

                        // The guard keeps substring(0, 3) in range, and the tel and geo checks
                        // both use the first three characters.
                        if (result.length() > 3) {

                            String parts = result.substring(0, 3);

                            // Only the exact lower-case "tel:" counts as an empty number here.
                            if (result.equals("tel:")) {

                                Intent contactIntent = new Intent(context, target);
                                contactIntent.putExtra("type", "Contact");
                                contactIntent.putExtra("contact", "");
                                context.startActivity(contactIntent);
                                return;

                            } else if (parts.substring(0, 3).equals("TEL") || parts.substring(0, 3).equals("tel")) {

                                // Splitting on every ':' keeps only the text between the first and
                                // second ':', so "tel:+155" gives contact "+155".
                                String partsTemp[] = result.split(":");
                                Intent contactIntent = new Intent(context, target);
                                contactIntent.putExtra("type", "Contact");

                                if (partsTemp[1] != null) {

                                    if (partsTemp[1].equals("")) {
                                        contactIntent.putExtra("contact", "");
                                    } else {
                                        contactIntent.putExtra("contact", partsTemp[1]);
                                    }

                                } else {

                                    contactIntent.putExtra("contact", "");
                                }

                                context.startActivity(contactIntent);
                                return;

                            } else {

                                parts = result.substring(0, 3);

                                if (parts.substring(0, 3).equals("GEO") || parts.substring(0, 3).equals("geo")) {

                                    // Example: "geo:12.5,-3.25" splits into ["geo", "12.5,-3.25"],
                                    // then on ',' into latitude "12.5" and longitude "-3.25". A
                                    // third comma value such as an altitude is ignored.
                                    String[] partsTemp = result.split(":");

                                    Intent geoIntent = new Intent(context, target);
                                    geoIntent.putExtra("type", "GEO");
                                    String[] arr = partsTemp[1].split(",");

                                    if (arr[0] != null) {
                                        if (!arr[0].equals("")) {

                                            geoIntent.putExtra("latitude", arr[0]);
                                        } else {

                                            geoIntent.putExtra("latitude", "");
                                        }
                                    } else {
                                        geoIntent.putExtra("latitude", "");
                                    }

                                    if (arr[1] != null) {
                                        if (!arr[1].equals("")) {

                                            geoIntent.putExtra("longitude", arr[1]);
                                        } else {

                                            geoIntent.putExtra("longitude", "");
                                        }
                                    } else {
                                        geoIntent.putExtra("longitude", "");
                                    }

                                    context.startActivity(geoIntent);
                                    return;

                                }
                            }
                        }

                        // The guard lets the bare 7-character "MAILTO:" in and keeps substring(0,
                        // 6) in range.
                        if (result.length() > 6) {

                            String parts = result.substring(0, 6);

                            // The bare prefix sends empty EMAIL2 fields and does not return, but a
                            // 7-character payload fails the length > 11 test below, so nothing
                            // else is started.
                            if (result.equals("MAILTO:") || result.equals("mailto:")) {

                                Intent emailShortIntent = new Intent(context, target);
                                emailShortIntent.putExtra("type", "EMAIL2");
                                emailShortIntent.putExtra("recipient", "");
                                emailShortIntent.putExtra("subject", "");
                                emailShortIntent.putExtra("body", "");
                                context.startActivity(emailShortIntent);

                            } else if (parts.equals("MAILTO") || parts.equals("mailto")) {

                                String emailPart[] = result.split(":", 2);
                                // Only the first ':' splits, so a subject or body that itself
                                // contains ':' stays in the second part.
                                if (emailPart.length == 2 && emailPart[1] != null) {

                                    Intent mailtoIntent = new Intent(context, target);
                                    mailtoIntent.putExtra("type", "EMAIL2");
                                    // Splitting on '?' separates the recipient from the query;
                                    // with no '?', temp has one element and only the recipient is
                                    // sent.
                                    String temp[] = emailPart[1].split("\\?");


                                    if (temp.length == 1) {

                                        if (temp[0].equals("")) {

                                            mailtoIntent.putExtra("recipient", "");
                                            mailtoIntent.putExtra("subject", "");
                                            mailtoIntent.putExtra("body", "");

                                        } else {

                                            mailtoIntent.putExtra("recipient", temp[0]);
                                            mailtoIntent.putExtra("subject", "");
                                            mailtoIntent.putExtra("body", "");
                                        }

                                    } else {

                                        // The -1 limit keeps a trailing empty value, so "subject="
                                        // gives ["subject", ""], which has length 2 and falls to
                                        // the empty-value branch, sending only the recipient.
                                        String temp2[] = temp[1].split("=", -1);

                                        if (temp2.length == 2) {

                                            if (!temp2[1].equals("")) {

                                                // The single query part is "subject=S" or "body=B".
                                                mailtoIntent.putExtra("recipient", temp[0]);
                                                // Example: "mailto:x?body=Yo" gives temp2 ["body",
                                                // "Yo"], so subject is "" and body is "Yo"; any key
                                                // other than "body" is taken as the subject.
                                                mailtoIntent.putExtra("subject", temp2[0].equals("body") ? "" : temp2[1]);
                                                mailtoIntent.putExtra("body", temp2[0].equals("body") ? temp2[1] : "");

                                            } else {

                                                mailtoIntent.putExtra("recipient", temp[0]);
                                                mailtoIntent.putExtra("subject", "");
                                                mailtoIntent.putExtra("body", "");
                                            }

                                        } else {

                                            // This is the same split as temp2.
                                            // "subject=Hi&body=Yo" gives ["subject", "Hi&body",
                                            // "Yo"], so a query with both fields is read only in
                                            // the order subject then body.
                                            String temp3[] = temp[1].split("=", -1);

                                            if (temp3.length == 3) {

                                                // Cutting "Hi&body" at '&' leaves the subject "Hi"
                                                // in temp4[0]; the body is temp3[2], "Yo".
                                                String temp4[] = temp3[1].split("&");

                                                if (temp4[0] != null) {
                                                    if (!temp4[0].equals("")) {

                                                        mailtoIntent.putExtra("recipient", temp[0]);
                                                        mailtoIntent.putExtra("subject", temp4[0]);

                                                        if (!temp3[2].equals("")) {

                                                            mailtoIntent.putExtra("body", temp3[2]);

                                                        } else {

                                                            mailtoIntent.putExtra("body", "");
                                                        }
                                                    } else {

                                                        // Example: "subject=&body=Yo" gives temp3[1]
                                                        // "&body", whose first piece is "", so subject is ""
                                                        // and body is "Yo".
                                                        mailtoIntent.putExtra("recipient", temp[0]);
                                                        mailtoIntent.putExtra("subject", "");
                                                        mailtoIntent.putExtra("body", temp3[2]);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    context.startActivity(mailtoIntent);
                                    return;
                                }

                            } else if (parts.equals("MATMSG") || parts.equals("matmsg")) {

                                // MATMSG is read positionally, as in "MATMSG:TO:x;SUB:y;BODY:z;;".
                                // After the split on ':', indexes 2, 3 and 4 hold "x;SUB",
                                // "y;BODY" and "z;;", and the value is the text before ';'. Field
                                // order other than TO, SUB, BODY, or a ':' inside a value, breaks
                                // this; a field missing from the end, such as the body, is left
                                // unset.
                                String[] partsTemp = result.split(":");
                                Log.i("Parts", String.valueOf(partsTemp.length));
                                Toast.makeText(context, "I am executed", Toast.LENGTH_SHORT).show();

                                // MATMSG results are sent as type "EMAIL", while mailto results
                                // use "EMAIL2", so the target can tell the two sources apart.
                                Intent emailIntent = new Intent(context, target);
                                emailIntent.putExtra("type", "EMAIL");

                                // Each field is guarded by the part count, so a shorter payload
                                // such as "MATMSG:TO:x;" leaves subject and body unset rather than
                                // "".
                                if (partsTemp.length > 2) {

                                    if (partsTemp[2].equals("")) {
                                        emailIntent.putExtra("recipient", "");
                                    } else {
                                        String[] temp = partsTemp[2].split(";");
                                        if (temp[0].equals("")) {
                                            emailIntent.putExtra("recipient", "");
                                        } else {
                                            emailIntent.putExtra("recipient", temp[0]);
                                        }
                                    }
                                }

                                if (partsTemp.length > 3) {

                                    if (partsTemp[3].equals("")) {

                                        emailIntent.putExtra("subject", "");
                                    } else {
                                        String temp1[] = partsTemp[3].split(";");
                                        if (temp1[0].equals("")) {

                                            emailIntent.putExtra("subject", "");

                                        } else {

                                            emailIntent.putExtra("subject", temp1[0]);

                                        }

                                    }

                                }

                                if (partsTemp.length > 4) {

                                    if (partsTemp[4].equals("")) {

                                        emailIntent.putExtra("body", "");
                                    } else {
                                        String[] temp3 = partsTemp[4].split(";");


                                        // An empty body "BODY:;;" leaves partsTemp[4] as ";;",
                                        // which splits to an empty array, so body is sent as "".
                                        if (temp3.length == 0) {

                                            emailIntent.putExtra("body", "");

                                        } else {

                                            if (temp3[0].equals("")) {
                                                emailIntent.putExtra("body", "");

                                            } else {

                                                emailIntent.putExtra("body", temp3[0]);
                                            }
                                        }
                                    }
                                }
                                context.startActivity(emailIntent);
                                return;

                            }
                        }

                        // The guard covers substring(6, 11) for VCARD and also substring(6, 12)
                        // for VEVENT, since a length above 11 means at least 12 characters.
                        if (result.length() > 11) {

                            // Characters 0-4 and 6-10 are compared, skipping the ':' at index 5,
                            // so "BEGIN:VCARD" matches; the case must be the same throughout, as
                            // mixed forms fail both tests.
                            String partsCard = result.substring(0, 5);
                            String partsEvent = result.substring(6, 11);

                            if ((partsCard.equals("BEGIN") && partsEvent.equals("VCARD")) || (partsCard.equals("begin") && partsEvent.equals("vcard"))) {

                                String[] vcard = result.split(NEW_LINE);

                                Log.i("PartsNewline", String.valueOf(vcard.length));

                                if (vcard.length < 16 && vcard.length > 2) {

                                    Intent vCardIntent = new Intent(context, target);
                                    vCardIntent.putExtra("type", "VCARD");
                                    String[] vcardVersionParts = vcard[1].split(":");
                                    vCardIntent.putExtra("version", vcardVersionParts[1]);

                                    for (int i = 2; i < vcard.length - 1; i++) {

                                        // A limit of 2 splits at the first ':' only, so a URL
                                        // value keeps its own ':' characters.
                                        String[] field = vcard[i].split(":", 2);

                                        // Field names must match exactly, parameters included; any
                                        // line whose name is not listed is skipped.
                                        switch (field[0]) {
                                            case "N":
                                                // A value with a space is taken as a full name.
                                                // Otherwise "Doe;John" gives lastName "Doe" and
                                                // firstName "John", "Doe;" splits to ["Doe"] and
                                                // gives firstName "", and ";" splits to an empty
                                                // array, leaving both "".
                                                if (field[1].contains(" ")) {

                                                    vCardIntent.putExtra("fullName", field[1]);
                                                } else if (field[1].contains(";")) {

                                                    String[] name = field[1].split(";");

                                                    if (field.length == 2) {
                                                        Log.i("PartsNames", String.valueOf(name.length));
                                                        if (name.length == 1) {

                                                            if (name[0].equals("")) {

                                                                vCardIntent.putExtra("lastName", "");
                                                                vCardIntent.putExtra("firstName", "");
                                                            } else {

                                                                vCardIntent.putExtra("lastName", name[0]);
                                                                vCardIntent.putExtra("firstName", "");
                                                            }

                                                        } else if (name.length == 2) {

                                                            if (name[0].equals("")) {
                                                                vCardIntent.putExtra("lastName", "");
                                                            } else {
                                                                vCardIntent.putExtra("lastName", name[0]);
                                                            }
                                                            if (name[1].equals("")) {
                                                                vCardIntent.putExtra("firstName", "");
                                                            } else {
                                                                vCardIntent.putExtra("firstName", name[1]);
                                                            }
                                                        } else if (name.length == 0) {

                                                            vCardIntent.putExtra("lastName", "");
                                                            vCardIntent.putExtra("firstName", "");
                                                        }

                                                    }
                                                } else {

                                                    vCardIntent.putExtra("fullName", field[1]);
                                                }
                                                break;

                                            case "ORG":

                                                // One element means the line had no ':' at all, and
                                                // then the extra is sent as "".
                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("org", "");
                                                } else {

                                                    vCardIntent.putExtra("org", field[1]);
                                                }
                                                break;
                                            case "TITLE":

                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("designation", "");
                                                } else {

                                                    vCardIntent.putExtra("designation", field[1]);
                                                }

                                                break;

                                            case "ADR":

                                                // A version 2.1 address is sent whole, and a version
                                                // 3.0 address is sent per part; for any other
                                                // version no address extra is set.
                                                if (vcardVersionParts[1].equals("2.1")) {

                                                    vCardIntent.putExtra("address", field[1]);


                                                } else if (vcardVersionParts[1].equals("3.0")) {

                                                    if(field[1].contains(";")) {

                                                        // Example: ";;Main St;Town;ST;123;Land" gives
                                                        // addr[2] to addr[6], sent as street, city, state,
                                                        // postal and country. The first two slots have no
                                                        // key, so the loop starts at 2.
                                                        String[] addr = field[1].split(";");

                                                        // An address made only of separators is sent as one
                                                        // empty "address" extra, and no part extras are set.
                                                        if (field[1].equals(";;;;;;")) {

                                                            vCardIntent.putExtra("address", "");
                                                            Log.i("Length", String.valueOf(addr.length));
                                                        }else{

                                                            if(addr[0].equals("") && addr[1].equals("")){

                                                                Log.i("Length", "Empty");
                                                            }

                                                            String[] mainAddress = new String[7];
                                                            mainAddress[0] = "";
                                                            mainAddress[1] = "";
                                                            mainAddress[2] = "street";
                                                            mainAddress[3] = "city";
                                                            mainAddress[4] = "state";
                                                            mainAddress[5] = "postal";
                                                            mainAddress[6] = "country";


                                                            // split drops trailing empty parts, so an address
                                                            // that ends early, such as ";;Main St;Town", sets
                                                            // street and city only, and the later keys are never
                                                            // put.
                                                            for (int x = 2; x < addr.length; x++) {


                                                                if (addr[x] != null) {
                                                                    if (!addr[x].equals("")) {
                                                                        vCardIntent.putExtra(mainAddress[x], addr[x]);
                                                                    } else {
                                                                        vCardIntent.putExtra(mainAddress[x], "");
                                                                    }
                                                                }else{

                                                                    vCardIntent.putExtra(mainAddress[x], "");
                                                                }
                                                            }
                                                        }
                                                    }else{

                                                        // A 3.0 ADR value with no ';' is not structured and
                                                        // goes whole into "address".
                                                        vCardIntent.putExtra("address", field[1]);

                                                    }

                                                }

                                                break;

                                            // A version 2.1 label and a version 3.0 label map to
                                            // the same key, and the same holds for the other TEL
                                            // and EMAIL pairs below.
                                            case "TEL;WORK;VOICE":
                                            case "TEL;TYPE=voice,work,pref":

                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("telWork", "");
                                                } else {

                                                    vCardIntent.putExtra("telWork", field[1]);
                                                }

                                                break;
                                            case "TEL;CELL":
                                            case "TEL;TYPE=voice,home,pref":

                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("telPersonal", "");
                                                } else {

                                                    vCardIntent.putExtra("telPersonal", field[1]);
                                                }

                                                break;

                                            case "TEL;TYPE=fax,work,pref":
                                            case "TEL;FAX":

                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("fax", "");
                                                } else {

                                                    vCardIntent.putExtra("fax", field[1]);
                                                }
                                                break;

                                            case "EMAIL;WORK;INTERNET":
                                            case "EMAIL;TYPE=INTERNET":

                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("email", "");
                                                } else {

                                                    vCardIntent.putExtra("email", field[1]);
                                                }

                                                break;

                                            case "URL":

                                                if (field.length == 1) {

                                                    vCardIntent.putExtra("website", "");
                                                } else {

                                                    vCardIntent.putExtra("website", field[1]);
                                                }

                                                break;

                                        }

                                    }

                                    // The card starts only inside the line-count window; outside
                                    // it this branch is silent.
                                    context.startActivity(vCardIntent);
                                }
                            } else if (partsCard.equals("BEGIN") && result.substring(6, 12).equals("VEVENT") || partsCard.equals("begin") && result.substring(6, 12).equals("vevent")) {

                                String[] vEvent = result.split(NEW_LINE);

                                // Only events of more than three lines are parsed, which leaves at
                                // least two inner lines between BEGIN and END.
                                if (vEvent.length > 3) {

                                    Intent vEventIntent = new Intent(context, target);
                                    vEventIntent.putExtra("type", "VEVENT");

                                    // The first and last lines (BEGIN and END) are skipped. Each
                                    // line splits at its first ':' only, so an empty value is read
                                    // as "" and a value keeps any ':' of its own.
                                    for (int j = 1; j < vEvent.length - 1; j++) {

                                        Toast.makeText(context, "FOR LOOP EXECUTED", Toast.LENGTH_SHORT).show();
                                        String[] field = vEvent[j].split(":", 2);

                                        // A property with parameters, such as DTSTART followed by
                                        // ";TZID=...", does not match its case and is skipped; the
                                        // times are sent exactly as written.
                                        switch (field[0]) {

                                            case "SUMMARY":
                                                vEventIntent.putExtra("summary", field[1]);
                                                break;

                                            case "LOCATION":
                                                vEventIntent.putExtra("location", field[1]);
                                                break;

                                            case "DESCRIPTION":
                                                vEventIntent.putExtra("description", field[1]);
                                                break;

                                            case "DTSTART":
                                                vEventIntent.putExtra("start", field[1]);
                                                break;

                                            case "DTEND":
                                                vEventIntent.putExtra("end", field[1]);
                                                break;

                                        }

                                    }
                                    context.startActivity(vEventIntent);

                                }
                            }
                        }
                    } else {

                        // No known prefix and not a URL: show as plain text
                        Intent textIntent = new Intent(context, target);
                        textIntent.putExtra("type", "TEXT");
                        textIntent.putExtra("data", result);
                        context.startActivity(textIntent);
                    }
                }
                break;

            // AZTEC, PDF_417, CODE_39, DATA_MATRIX, CODE_93, CODE_128 and CODABAR are sent raw
            // under a key of their own, with no check of their content.
            case "AZTEC":

                Intent aztecIntent = new Intent(context, target);
                aztecIntent.putExtra("type", "AZTEC");
                aztecIntent.putExtra("aztec", result);
                context.startActivity(aztecIntent);


                break;

            case "PDF_417":

                Intent pdf417Intent = new Intent(context, target);
                pdf417Intent.putExtra("type", "PDF417");
                pdf417Intent.putExtra("pdf417", result);
                context.startActivity(pdf417Intent);


                break;

            case "UPC_A":

                // A payload that is not exactly 12 digits starts nothing and shows no message. A
                // 12-digit one that fails its checksum shows a toast instead.
                if ((result.length() == 12) && result.substring(0, 12).matches("[0-9]+")) {

                    if (validateUPCA(result)) {
                        Intent productIntent = new Intent(context, target);
                        productIntent.putExtra("type", "Product");
                        productIntent.putExtra("product", result);
                        context.startActivity(productIntent);

                    } else {
                        Toast.makeText(context, "Not a valid Product Barcode", Toast.LENGTH_SHORT).show();

                    }

                }

                break;

            case "CODE_39":

                Intent code39intent = new Intent(context, target);
                code39intent.putExtra("type", "CODE39");
                code39intent.putExtra("code39", result);
                context.startActivity(code39intent);


                break;

            case "EAN_13":

                // A 13-digit number that passes its checksum opens as ISBN when
                // MainActivity.isbnValidator accepts it, and as EAN13 otherwise. A 13-character
                // value with non-digits or a bad checksum shows a toast, and any other length is
                // silent.
                if ((result.length() == 13)) {

                    if (result.substring(0, 13).matches("[0-9]+")) {

                        if (validateEANISBN13(result)) {

                            if (MainActivity.isbnValidator(result)) {
                                Intent isbnIntent = new Intent(context, target);
                                isbnIntent.putExtra("type", "ISBN");
                                isbnIntent.putExtra("isbn", result);
                                context.startActivity(isbnIntent);
                            } else {
                                Intent ean13Intent = new Intent(context, target);
                                ean13Intent.putExtra("type", "EAN13");
                                ean13Intent.putExtra("ean13", result);
                                context.startActivity(ean13Intent);

                            }
                        } else {

                            Toast.makeText(context, "Not a valid EAN13 Barcode", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Not a valid EAN13 Barcode", Toast.LENGTH_SHORT).show();

                    }
                }

                break;

            case "EAN_8":

                if ((result.length() == 8)) {

                    if (result.substring(0, 8).matches("[0-9]+")) {

                        // Like EAN_13, a wrong length is silent, while non-digits or a failed
                        // checksum show a toast.
                        if (validateEAN8(result)) {

                            Intent ean8Intent = new Intent(context, target);
                            ean8Intent.putExtra("type", "EAN8");
                            ean8Intent.putExtra("ean8", result);
                            context.startActivity(ean8Intent);


                        } else {

                            Toast.makeText(context, "Inside Not a valid EAN8 Barcode", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(context, "Not a valid EAN8 Barcode", Toast.LENGTH_SHORT).show();

                    }

                }

                break;


            case "DATA_MATRIX":

                Intent dataMatrixIntent = new Intent(context, target);
                dataMatrixIntent.putExtra("type", "DATAMATRIX");
                dataMatrixIntent.putExtra("datamatrix", result);
                context.startActivity(dataMatrixIntent);


                break;

            case "CODE_93":

                Intent code93intent = new Intent(context, target);
                code93intent.putExtra("type", "CODE93");
                code93intent.putExtra("code93", result);
                context.startActivity(code93intent);

                break;

            case "CODE_128":

                Intent code128intent = new Intent(context, target);
                code128intent.putExtra("type", "CODE128");
                code128intent.putExtra("code128", result);
                context.startActivity(code128intent);

                break;

            case "ITF":

                // ITF is sent only when every character is a digit; any other payload starts
                // nothing and shows no message.
                if (result.matches("[0-9]+")) {

                    Intent itfIntent = new Intent(context, target);
                    itfIntent.putExtra("type", "ITF");
                    itfIntent.putExtra("itf", result);
                    context.startActivity(itfIntent);


                }

                break;

            case "CODABAR":

                Intent codabarIntent = new Intent(context, target);
                codabarIntent.putExtra("type", "CODABAR");
                codabarIntent.putExtra("codabar", result);
                context.startActivity(codabarIntent);


                break;


        }

    }

    /**
     * Hyphens are removed before the length check, and null, wrong length or any non-digit return
     * false. Example "123456789012": digits at even indices 1,3,5,7,9,1 sum to 26, and tripled
     * give 78. The odd indices 2,4,6,8,0 add 20, so the sum is 98. (1000 - 98) % 10 = 2, which
     * matches the last digit.
     */
    public static boolean validateUPCA(String value) {

        if (value == null) {
            return false;
        }

        String trimmed = value.replaceAll("-", "");
        if (trimmed.length() != 12) {
            return false;
        }
        int sum = 0;
        try {
            for (int x = 0; x < 11; x++) {

                int digit = Integer.parseInt(trimmed.substring(x, x + 1));

                if ((x % 2) == 0) {

                    digit *= 3;
                }

                sum += digit;
            }

            // Subtracting from 1000 keeps the value non-negative, since eleven digits with six of
            // them tripled sum to at most 207. It also maps a sum ending in 0 to check digit 0.
            if ((1000 - sum) % 10 == Integer.parseInt(trimmed.substring(11))) {

                return true;

            } else {

                return false;
            }

        } catch (NumberFormatException numFormatEx) {

            return false;
        }

    }

    /**
     * Here the odd indices are tripled. Example "1234567890128": even indices 1,3,5,7,9,1 give 26,
     * and odd indices 2,4,6,8,0,2 give 22, tripled to 66. The sum is 92, and 10 - 92 % 10 = 8,
     * which matches the last digit.
     */
    public static boolean validateEANISBN13(String value) {

        if (value == null) {
            return false;
        }

        String trimmed = value.replaceAll("-", "");
        if (trimmed.length() != 13) {
            return false;
        }
        int sum = 0;
        try {
            for (int x = 0; x < 12; x++) {

                int digit = Integer.parseInt(trimmed.substring(x, x + 1));

                if ((x % 2) != 0) {

                    digit *= 3;
                }

                sum += digit;
            }

            // When the sum ends in 0 this gives 10, which is wrapped to 0 just below, since the
            // check digit is a single digit.
            int checkDigit = 10 - sum % 10;

            if (checkDigit == 10) {
                checkDigit = 0;
            }

            if (checkDigit == Integer.parseInt(trimmed.substring(12))) {

                return true;

            } else {

                return false;
            }

        } catch (NumberFormatException numFormatEx) {

            return false;
        }

    }

    /**
     * Example "123456789X": 1×10 + 2×9 + … + 9×2 = 210, and 210 % 11 = 1, so the check is 11 - 1 =
     * 10, written as 'X', and the method returns true.
     */
    public boolean validateISBN10(String value) {

        if (value == null) {
            return false;
        }

        String trimmed = value.replaceAll("-", "");
        if (trimmed.length() != 10) {
            return false;
        }
        int sum = 0;
        try {
            // Weights the first 9 digits 10 down to 2, and the 10th digit is the check digit that
            // makes the sum a multiple of 11, with 10 written as 'X'. Any other non-digit makes
            // parseInt throw and the method return false.
            for (int x = 0; x < 9; x++) {

                int digit = Integer.parseInt(trimmed.substring(x, x + 1));

                digit *= 10 - x;

                sum += digit;
            }

            int checkDigit = 11 - sum % 11;

            if (checkDigit == 11) {
                checkDigit = 0;
            }

            // substring(9) is the single last character, so only an upper-case 'X' is read as 10;
            // a lower-case 'x' makes parseInt throw, and the method returns false.
            if (checkDigit == (trimmed.substring(9).equals("X") ? 10 : Integer.parseInt(trimmed.substring(9)))) {

                return true;

            } else {

                return false;
            }

        } catch (NumberFormatException numFormatEx) {

            return false;
        }

    }

    /**
     * Even indices are tripled, as in UPC-A. Example "12345670": 1,3,5,7 sum to 16, tripled to 48,
     * and 2,4,6 add 12, giving 60. 10 - 0 = 10 wraps to 0, which matches the last digit.
     */
    public static boolean validateEAN8(String value) {

        if (value == null) {
            return false;
        }

        String trimmed = value.replaceAll("-", "");
        if (trimmed.length() != 8) {
            return false;
        }
        int sum = 0;
        try {
            for (int x = 0; x < 7; x++) {

                int digit = Integer.parseInt(trimmed.substring(x, x + 1));

                if ((x % 2) == 0) {

                    digit *= 3;
                }

                sum += digit;
            }

            int checkDigit = 10 - sum % 10;

            if (checkDigit == 10) {
                checkDigit = 0;
            }

            // Both values are logged before the comparison, so a failed check can be compared in
            // the log.
            Log.i("Check Sum First", Integer.toString(checkDigit));
            Log.i("Check Sum First", trimmed.substring(7));

            if (checkDigit == Integer.parseInt(trimmed.substring(7))) {

                return true;

            } else {

                return false;
            }

        } catch (NumberFormatException numFormatEx) {

            return false;
        }

    }

}
