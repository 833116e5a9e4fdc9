/*
 * A content provider under the authority welberel.Ixrovia.DbWrapper, serving the log, brand,
 * grade, vehicle and login tables, plus static helpers that screens call to build ContentValues
 * and send them through the content resolver. Each request URI is turned into a number by
 * uriMatcher and then into a table name in delete, insert, query and update. onCreate sets the
 * static dbHelper, which the static helpers also use directly, so they only work once the provider
 * has been created. Log writes lead to recalculateEfficiency, which rewrites the volume-per-100
 * and price-per-distance figures on the neighbouring full-tank rows of the same vehicle.
 */
package welberel.Ixrovia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import model.BrandRecord;

import app.ixrovia.ui.DatabaseHelper;
import app.ixrovia.ui.FuelRecord;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class DbWrapper
	extends ContentProvider
{
	/**
	 * Static and shared by the provider instance and every static helper; it stays null until
	 * onCreate runs.
	 */
	public static DatabaseHelper dbHelper;

	/**
	 * Login has only a collection URI, matched as code 5 for query, update and getType.
	 */
	public static final Uri
	loginUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_login");

	/**
	 * The item URIs end in a slash; insert appends the new row id to them to build the URI it
	 * returns and notifies.
	 */
	public static final Uri
	logUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_log"),
	logItemUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_log/");

	public static final Uri
	brandUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_brand"),
	brandItemUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_brand/");

	public static final Uri
	gradeUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_grade"),
	gradeItemUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_grade/");

	public static final Uri
	vehicleUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_vehicle"),
	vehicleItemUri = Uri.parse("content://welberel.Ixrovia.DbWrapper/t_vehicle/");

	/**
	 * versionProjection holds the single versionNo column, which projectionMap also accepts;
	 * logProjection includes names such as brandName and gradeName that come from the joined brand
	 * and grade tables.
	 */
	public static final String[]
	versionProjection = new String[]{ "versionNo" },
	logProjection = new String[]
	{
		"_id",
		"vehicle",
		"vehicleName",
		"gradeName",
		"grade",
		"brandName",
		"brand",
		"icon",
		"start",
		"empty",
		"volume",
		"price",
		"comment",
		"date",
		"efficiencyV",
		"efficiencyP"
	},
	brandProjection = new String[]
	{
		"_id",
		"brandName",
		"icon"
	},
	gradeProjection = new String[]
	{
		"_id",
		"gradeName"
	},
	vehicleProjection = new String[]
	{
		"_id",
		"vehicleName"
	};

	/**
	 * Match codes are 1 log, 2 brand, 3 grade, 4 vehicle and 5 login; anything else yields
	 * NO_MATCH (-1) and reaches each switch's default.
	 */
	public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Raw map from each column name to itself; together with setStrict in query, a requested
	 * column missing from it is rejected for the brand, grade, vehicle and login cases.
	 */
	public final HashMap projectionMap;

	// Stores volume per 100 distance units and price per distance unit on the fill-up at integIndex
	public static void updateEfficiency(final int integLastIndex,
										final int integIndex,
										final int integVehicle)
	{
		final SQLiteDatabase database = dbHelper.getWritableDatabase();

		// Sums volume and price of the vehicle's fill-ups whose start lies in the half-open range
		// from integLastIndex up to integIndex, so the earlier full-tank row is counted and the
		// row at integIndex is not.
		String strQuery = "select sum(volume) as volume, sum(price) as price  from t_log where (start>=" +
						  integLastIndex + " and start<" + integIndex + " and vehicle=" + integVehicle + ");";

		Cursor oCursor = database.rawQuery(strQuery, null);

		if ( oCursor != null )
		{
			// An aggregate query returns one row even when no fill-up matches.
			if ( oCursor.getCount() > 0 )
			{
				oCursor.moveToFirst();

				final int integDistance = integIndex - integLastIndex;

				double dblEfficiencyVolume = 0.0, dblEfficiencyPrice = 0.0;

				// A zero distance leaves both figures at 0 rather than dividing by zero.
				if ( integDistance != 0 )
				{
					double dblVolume = oCursor.getDouble(oCursor.getColumnIndex("volume")),
							dblPrice = oCursor.getDouble(oCursor.getColumnIndex("price")),
							dblDistance = (double) integDistance;

					// Example: full tanks at start 1000 and 1500 with 40 volume and 60 price
					// summed give efficiencyV = 40 * 100 / 500 = 8 and efficiencyP = 60 / 500 =
					// 0.12.
					dblEfficiencyVolume = dblVolume * 100 / dblDistance;
					dblEfficiencyPrice = dblPrice / dblDistance;
				}

				ContentValues oContentValues = new ContentValues();

				oContentValues.put("efficiencyV", dblEfficiencyVolume);
				oContentValues.put("efficiencyP", dblEfficiencyPrice);

				// Written to every row of this vehicle whose start equals integIndex, chosen by
				// start rather than by row id.
				database.update("t_log", oContentValues,
								"start=" + integIndex + " and vehicle=" + integVehicle, null);
			}

			oCursor.close();
		}
	}

	/**
	 * Returns true when no row of the same vehicle is out of order with the record. A conflict is
	 * a later start with an earlier date, or an earlier start with a later date. Equal start or
	 * equal date never counts as a conflict.
	 */
	public static boolean hasNoOverlap(final FuelRecord oRecord)
	{
		String strQuery = "select * from t_log where ";
		final String
			strPeriod1 = "(start>" + oRecord.start + " AND date<" + oRecord.date + ")",
			strPeriod2 = "(start<" + oRecord.start + " AND date>" + oRecord.date + ")",
			strVehicle = "(vehicle=" + oRecord.vehicle + ")";

		// Example: for a record with start 500, a row of the same vehicle with start 600 and an
		// earlier date, or start 400 and a later date, makes the query return rows.
		strQuery += ("(" + strPeriod1 + " OR " + strPeriod2 + ") AND " +
					 strVehicle + ";");

		final SQLiteDatabase database = dbHelper.getReadableDatabase();

		Cursor oCursor = database.rawQuery(strQuery, null);

		if ( oCursor != null )
		{
			oCursor.moveToFirst();

			// Only the row count decides the result; a null cursor is also treated as no conflict.
			final boolean blnIsEmpty = (oCursor.getCount() <= 0);

			oCursor.close();

			return blnIsEmpty;
		}
		else
			return true;
	}

	public static byte[] toPngBytes(final Bitmap oBitmap)
	{
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();

		// PNG is lossless, so Bitmap.compress ignores the quality argument 0.
		oBitmap.compress(Bitmap.CompressFormat.PNG, 0, oStream);

		return oStream.toByteArray();
	}

	public static void insertBrand(final FragmentActivity oContext,
								   final BrandRecord oBrand)
	{
		ContentValues values = new ContentValues();

		values.put("brandName", oBrand.name);

		Bitmap oIcon = oBrand.icon;

		// Without a bitmap no icon key is put, so the column takes its table default here, and
		// updateBrand likewise leaves a stored icon untouched.
		if ( oIcon != null )
			values.put("icon", toPngBytes(oIcon));

		// Goes through the content resolver, so this provider's insert maps brandUri to t_brand
		// and notifies observers of the new row's item URI.
		oContext.getContentResolver().insert(DbWrapper.brandUri, values);
	}

	public static void insertLog(final Context oContext,
								 final FuelRecord oRecord)
	{
		ContentValues values = new ContentValues();

		// Each field goes to the column of its name, empty as 1 or 0, as in updateLog.
		values.put("vehicle", oRecord.vehicle);
		values.put("start", oRecord.start);
		values.put("empty", oRecord.empty ? 1 : 0);
		values.put("volume", oRecord.volume);
		values.put("price", oRecord.price);
		values.put("grade", oRecord.grade);
		values.put("brand", oRecord.brand);
		values.put("comment", oRecord.comment);
		values.put("date", oRecord.date);

		// The provider's insert runs recalculateEfficiency for the new log row, so no call is made
		// here, unlike in updateLog.
		oContext.getContentResolver().insert(DbWrapper.logUri, values);
	}

	public static void updateBrand(final FragmentActivity oContext,
								   final long longRowId,
								   final BrandRecord oBrand)
	{
		ContentValues values = new ContentValues();

		values.put("brandName", oBrand.name);

		Bitmap oIcon = oBrand.icon;

		if ( oIcon != null )
			values.put("icon", toPngBytes(oIcon));

		// The row is picked by _id in the where clause; the provider then notifies observers of
		// brandUri itself.
		String strWhere = "_id=" + longRowId;

		oContext.getContentResolver().update(DbWrapper.brandUri, values, strWhere, null);
	}

	// Recomputes the efficiency of the fill-ups around the given log row
	public static void recalculateEfficiency(final Long longInsertId)
	{
		String strQuery = "select * from t_log where _id=" + longInsertId + ";";

		final SQLiteDatabase database = dbHelper.getReadableDatabase();

		Cursor oCursor1 = database.rawQuery(strQuery, null);

		if ( oCursor1 != null )
		{
			oCursor1.moveToFirst();

			int integEmpty = oCursor1.getInt(oCursor1.getColumnIndex("empty"));
			// empty=1 marks a full-tank row; every call below writes efficiency only to a row of
			// that kind.
			boolean fillingRequired = (integEmpty == 1);

			int integIndex = oCursor1.getInt(oCursor1.getColumnIndex("start"));
			int integVehicle = oCursor1.getInt(oCursor1.getColumnIndex("vehicle"));

			oCursor1.close();

			// Nearest earlier full-tank row of the same vehicle, by start.
			strQuery = "select * from t_log where (empty=1 and start<" + integIndex +
					   " and vehicle=" + integVehicle + ") order by start desc limit 1;";

			Cursor oCursor2 = database.rawQuery(strQuery, null);

			// -1 stands for no earlier full tank, and the check integLastIndex >= 0 below relies
			// on it.
			int integLastIndex = -1;

			if ( oCursor2 != null )
			{
				if ( oCursor2.getCount() > 0 )
				{
					oCursor2.moveToFirst();

					integLastIndex = oCursor2.getInt(oCursor2.getColumnIndex("start"));

					// When this row is itself a full tank, its own span from the previous full
					// tank is recomputed.
					if ( fillingRequired )
						updateEfficiency(integLastIndex, integIndex, integVehicle);
				}

				oCursor2.close();
			}

			// Nearest later full-tank row of the same vehicle.
			strQuery = "select * from t_log where (empty=1 and start>" + integIndex +
					   " and vehicle=" + integVehicle + ") order by start limit 1;";

			oCursor2 = database.rawQuery(strQuery, null);

			if ( oCursor2 != null )
			{
				if ( oCursor2.getCount() > 0 )
				{
					oCursor2.moveToFirst();

					int integNextIndex = oCursor2.getInt(oCursor2.getColumnIndex("start"));

					// Example with full tanks at 1000 and 2000 and this row at 1500: if this row
					// is full, the span 1500 to 2000 is recomputed; if not, the row at 2000 is
					// recomputed over 1000 to 2000 so this partial fill's volume and price count;
					// with no earlier full tank a partial row changes nothing.
					if ( fillingRequired )
						updateEfficiency(integIndex, integNextIndex, integVehicle);
					else if ( integLastIndex >= 0 )
						updateEfficiency(integLastIndex, integNextIndex, integVehicle);
				}

				oCursor2.close();
			}
		}
	}

	public static void updateLog(final Context oContext,
								 final long longRowId,
								 final FuelRecord oRecord)
	{
		ContentValues values = new ContentValues();

		values.put("vehicle", oRecord.vehicle);
		values.put("start", oRecord.start);
		values.put("empty", oRecord.empty ? 1 : 0);
		values.put("volume", oRecord.volume);
		values.put("price", oRecord.price);
		values.put("grade", oRecord.grade);
		values.put("brand", oRecord.brand);
		values.put("comment", oRecord.comment);
		values.put("date", oRecord.date);

		String strWhere = "_id=" + longRowId;

		oContext.getContentResolver().update(DbWrapper.logUri, values, strWhere, null);

		// The provider's update does not recalculate, so it is called here after the row has been
		// written.
		recalculateEfficiency(longRowId);
	}

	/**
	 * Runs before onCreate; only the bare collection paths are registered, so a path with a
	 * trailing id segment does not match any of them.
	 */
	public DbWrapper()
	{
		this.uriMatcher.addURI("welberel.Ixrovia.DbWrapper", "t_log", 1);
		this.uriMatcher.addURI("welberel.Ixrovia.DbWrapper", "t_brand", 2);
		this.uriMatcher.addURI("welberel.Ixrovia.DbWrapper", "t_grade", 3);
		this.uriMatcher.addURI("welberel.Ixrovia.DbWrapper", "t_vehicle", 4);
		this.uriMatcher.addURI("welberel.Ixrovia.DbWrapper", "t_login", 5);

		this.projectionMap = new HashMap();
		this.projectionMap.put("versionNo", "versionNo");
		this.projectionMap.put("_id", "_id");
		this.projectionMap.put("start", "start");
		this.projectionMap.put("empty", "empty");
		this.projectionMap.put("volume", "volume");
		this.projectionMap.put("price", "price");
		this.projectionMap.put("grade", "grade");
		this.projectionMap.put("brand", "brand");
		this.projectionMap.put("vehicle", "vehicle");
		this.projectionMap.put("date", "date");
		this.projectionMap.put("comment", "comment");
		this.projectionMap.put("efficiencyV", "efficiencyV");
		this.projectionMap.put("efficiencyP", "efficiencyP");
		this.projectionMap.put("brandName", "brandName");
		this.projectionMap.put("icon", "icon");
		this.projectionMap.put("gradeName", "gradeName");
		this.projectionMap.put("vehicleName", "vehicleName");
	}

	@Override
	public final int delete(final Uri oUri,
							final String strWhere,
							final String[] oWhereArgs)
	{
		final SQLiteDatabase database = dbHelper.getWritableDatabase();

		String strTableName;

		// Login (code 5) cannot be deleted here and throws like an unknown URI.
		switch ( uriMatcher.match(oUri) )
		{
			case 1:
				strTableName = "t_log";
				break;

			case 2:
				strTableName = "t_brand";
				break;

			case 3:
				strTableName = "t_grade";
				break;

			case 4:
				strTableName = "t_vehicle";
				break;

			default:
				throw (new IllegalArgumentException("Unknown URI " + oUri));
		}

		final int count = database.delete(strTableName, strWhere, oWhereArgs);

		// Observers of the given URI are notified even when count is 0.
		if (getContext() != null)
			getContext().getContentResolver().notifyChange(oUri, null);

		return count;
	}

	@Override
	public final String getType(final Uri oUri)
	{
		switch (uriMatcher.match(oUri))
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// Each matched URI, login included, reports the same directory MIME type.
				return "vnd.android.cursor.dir/welberel.Ixrovia";

			default:
				throw (new IllegalArgumentException("Unknown URI " + oUri));
		}
	}

	@Override
	public final Uri insert(final Uri oUri, final ContentValues oInitialValues)
	{
		// A null argument becomes an empty set of values instead of reaching database.insert as
		// null.
		final ContentValues values = oInitialValues != null ? new ContentValues(oInitialValues) : new ContentValues();

		final SQLiteDatabase database = dbHelper.getWritableDatabase();

		String strTableName;

		switch (uriMatcher.match(oUri))
		{
			case 1:
				strTableName = "t_log";
				break;

			case 2:
				strTableName = "t_brand";
				break;

			case 3:
				strTableName = "t_grade";
				break;

			case 4:
				strTableName = "t_vehicle";
				break;

			default:
				throw (new IllegalArgumentException("Unknown URI " + oUri));
		}

		final long longRowId = database.insert(strTableName, null, values);
		// Row ids start at 1, so any result that is not positive, including the -1 insert returns
		// on failure, falls through to the SQLException at the end.
		if (longRowId > 0L)
		{
			// Covers the same codes 1 to 4 as the first switch, so every successful insert returns
			// from inside it.
			switch (uriMatcher.match(oUri))
			{
				case 1:
					// Efficiency is recalculated before observers hear of the new log row.
					recalculateEfficiency(longRowId);

					final Uri logUri = ContentUris.withAppendedId(DbWrapper.logItemUri, longRowId);

					if (getContext() != null)
						getContext().getContentResolver().notifyChange(logUri, null);

					return logUri;

				case 2:
					final Uri brandUri = ContentUris.withAppendedId(DbWrapper.brandItemUri, longRowId);

					if (getContext() != null)
						getContext().getContentResolver().notifyChange(brandUri, null);

					return brandUri;

				case 3:
					final Uri gradeUri = ContentUris.withAppendedId(DbWrapper.gradeItemUri, longRowId);

					if (getContext() != null)
						getContext().getContentResolver().notifyChange(gradeUri, null);

					return gradeUri;

				case 4:
					final Uri vehicleUri = ContentUris.withAppendedId(DbWrapper.vehicleItemUri, longRowId);

					if (getContext() != null)
						getContext().getContentResolver().notifyChange(vehicleUri, null);

					return vehicleUri;
			}
		}

		throw (new SQLException("Failed to insert row into " + oUri));
	}

	@Override
	public final boolean onCreate()
	{
		// Assigns the static helper used by every static method; another provider instance would
		// replace it.
		dbHelper = new DatabaseHelper(getContext());

		return true;
	}

	@Override
	public final Cursor query(final Uri oUri,
							  final String[] projection,
							  final String strSelection,
							  final String[] selectionArgs,
							  final String strSortOrder)
	{
		SQLiteQueryBuilder oQueryBuilder = new SQLiteQueryBuilder();

		// Strict mode makes the builder reject projection columns that are missing from
		// projectionMap in the cases that set the map.
		oQueryBuilder.setStrict(true);

		Cursor oCursor;

		SQLiteDatabase database = dbHelper.getReadableDatabase();

		switch (uriMatcher.match(oUri))
		{
			case 1:
				// Log queries join brand and grade on their ids, so a log row whose brand or grade
				// id has no match is left out.
				oQueryBuilder.setTables("t_log,t_brand,t_grade");
				oQueryBuilder.setDistinct(true);
				oQueryBuilder.appendWhere("(t_log.brand=t_brand._id) and (t_log.grade=t_grade._id)");

				// The caller's projection and sort order are not used for logs; this fixed column
				// list is always returned, ordered by start descending.
				final String[] logColumns = new String[]
				{
					"t_log._id", "gradeName", "brandName", "brand", "grade", "vehicle", "start", "empty",
					"volume", "price", "comment", "date", "efficiencyV", "efficiencyP"
				};

				oCursor = oQueryBuilder.query(database, logColumns, strSelection, selectionArgs, null, null,
										   "start DESC");
				break;

			case 2:
				oQueryBuilder.setTables("t_brand");
				oQueryBuilder.setProjectionMap(this.projectionMap);
				oCursor = oQueryBuilder.query(database, projection, strSelection, selectionArgs, null, null,
										   TextUtils.isEmpty(strSortOrder) ? "_id COLLATE LOCALIZED ASC" : strSortOrder);
				break;

			case 3:
				oQueryBuilder.setTables("t_grade");
				oQueryBuilder.setProjectionMap(this.projectionMap);
				oCursor = oQueryBuilder.query(database, projection, strSelection, selectionArgs, null, null,
										   TextUtils.isEmpty(strSortOrder) ? "_id COLLATE LOCALIZED ASC" : strSortOrder);
				break;

			case 4:
				oQueryBuilder.setTables("t_vehicle");
				oQueryBuilder.setProjectionMap(this.projectionMap);
				oCursor = oQueryBuilder.query(database, projection, strSelection, selectionArgs, null, null,
										   TextUtils.isEmpty(strSortOrder) ? "_id COLLATE LOCALIZED ASC" : strSortOrder);
				break;

			case 5:
				oQueryBuilder.setTables("t_login");
				oQueryBuilder.setProjectionMap(this.projectionMap);
				oCursor = oQueryBuilder.query(database, projection, strSelection, selectionArgs, null, null, null);
				break;

			default:
				throw (new IllegalArgumentException("Unknown URI " + oUri));
		}

		if (oCursor != null)
		{
			// The cursor is positioned on its first row before it is returned.
			oCursor.moveToFirst();

			// Registered for the request URI and its descendants, so the item-URI notifications
			// sent by insert also refresh cursors opened on a collection URI.
			if (getContext() != null)
				oCursor.setNotificationUri(getContext().getContentResolver(), oUri);
		}

		return oCursor;
	}

	@Override
	public final int update(final Uri oUri,
							final ContentValues oValues,
							final String strWhere,
							final String[] oWhereArgs)
	{
		SQLiteDatabase database = dbHelper.getWritableDatabase();

		String strTableName;

		switch (uriMatcher.match(oUri))
		{
			case 1:
				strTableName = "t_log";
				break;

			case 2:
				strTableName = "t_brand";
				break;

			case 3:
				strTableName = "t_grade";
				break;

			case 4:
				strTableName = "t_vehicle";
				break;

			case 5:
				strTableName = "t_login";
				break;

			default:
				throw (new IllegalArgumentException("Unknown URI " + oUri));
		}

		// The caller's where clause and arguments are passed through unchanged; login rows can be
		// updated here though not inserted or deleted.
		int count = database.update(strTableName, oValues, strWhere, oWhereArgs);

		if (getContext() != null)
			this.getContext().getContentResolver().notifyChange(oUri, null);

		return count;
	}
}
