/*
 * Lays out and reads back a container that wraps a data buffer. In encrypt mode (bEncrypt == 1),
 * EncryptFile rounds the payload up to whole 64 KiB blocks and appends fixed headers after it,
 * then 256-byte descriptors, 24-byte extent tables and a final 4096-byte checkpoint carrying CRC32
 * values; the total length is left in DataFileSize. In any other mode it reads the checkpoint from
 * the last 0x1000 bytes and follows the stored offsets to the extent table and stream header. It
 * then grants or denies access using the ids kept in SharedPreferences "userInfo". GetDataMiWen
 * relies on fields set by that read path, so it must be called after it.
 */
package com.zenvinor.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvinor.cipher.CRC32Cipher;
import com.zenvinor.cipher.Md5Cipher;
import com.zenvinor.utils.DataOp;

import java.security.NoSuchAlgorithmException;

public class FileHeader {

	private static final String TAG = "RtFileHeader";
	public static final int FILE_CHECK_POINT_SIZE = 4096;
	private static final int DS_DMK_HEADER_SIZE = 1024;
	public static final int DS_LFS_LOGRECORD_ALIGNMENT = 8192;
	private static final int DESCRIPTOR_ITEM_SIZE = 256;
	private static final int DS_ON_DISK_HEADER_SIZE = 2048;
	private static final int BLOCK_HEADER_SIZE_1 = 32;
	private static final int BLOCK_HEADER_SIZE_2 = 65504;
	private static final int DT_STREAM_HEADER_SIZE = 24;
	public static final int EXTENT_ITEM_SIZE = 24;
	private static final int FILE_DT_HEADER_SIZE = 0x1000;
	public static final int	FILE_BLOCK_SIZE = 0x10000;
	/**
	 * Written into the address slot of extent entries that have no stored bytes; those entries
	 * also carry 0 in their last int.
	 */
	private static final long FLAG_FILE_SPARSE = 0x1000000000000001L;
	private static final int FILE_COMMON_HEADER_SIZE = 0x200;
	private static final int COMMON_HEADER_SIZE = 0x80;
	private static final int BLOCK_EXTENT_ADDED = 13;
	private static final int DATA_EXTENT_ADDED = 20;
	/**
	 * Largest slice of the extent table held by one continuation record, which is 0x1000 of header
	 * plus this gap, i.e. 0x40000 bytes.
	 */
	public static final int DS_LFS_EXTENT_CONTINUATION_RECORD_GAP = 0x3f000;

	private static final byte FLAG_BLOCK_HEADER[] = {0x0f, 0x00, 0x3a, 0x00, 0x52, 0x00, 0x54,0x00, 0x4b, 0x00, 0x5f, 0x00, 0x5f, 0x00, 0x46, 0x00, 0x53, 0x00, 0x32, 0x00, 0x5f, 0x00, 0x42, 0x00, 0x5f, 0x00, 0x48, 0x00, 0x52, 0x00, 0x5f, 0x00, 0x00, 0x00};
	private static final byte FLAG_FILE_HEADER[] = {0x0e, 0x00, 0x3a, 0x00, 0x52, 0x00, 0x54,0x00, 0x4b, 0x00, 0x5f, 0x00, 0x5f, 0x00, 0x46, 0x00, 0x53, 0x00, 0x32, 0x00, 0x5f, 0x00, 0x46, 0x00, 0x5f, 0x00, 0x48, 0x00, 0x52, 0x00, 0x00, 0x00};
	private static final byte FLAG_STREAM_HEADER[] = {0x0f, 0x00, 0x3a, 0x00, 0x52, 0x00, 0x54,0x00, 0x4b, 0x00, 0x5f, 0x00, 0x5f, 0x00, 0x46, 0x00, 0x53, 0x00, 0x32, 0x00, 0x5f, 0x00, 0x53, 0x00, 0x5f, 0x00, 0x48, 0x00, 0x52, 0x00, 0x5f, 0x00, 0x00, 0x00};
	/**
	 * Copied verbatim to FileHeadBase; its contents are not read anywhere in this class.
	 */
	private static final byte[] DsFileHeader = {
			0x46, 0x73, 0x46, 0x72, 0x01, 0x00, 0x00, 0x00,	0x02, 0x00, 0x00, 0x00, 0x00, 0x10, 0x00, 0x00,
			(byte) 0x8d, (byte) 0xa9, 0x5f, (byte) 0x95, (byte) 0xa5, 0x61, (byte) 0xe0, 0x11, (byte) 0xa1, 0x5d, (byte) 0x80, 0x6e, 0x6f, 0x6e, 0x69, 0x63,
			0x68, 0x5d, (byte) 0xd8, 0x06, (byte) 0xca, 0x40, (byte) 0x90, 0x40, (byte) 0x8c, (byte) 0xeb, (byte) 0xce, 0x38, 0x53, (byte) 0xe2, 0x0c, 0x74,
	};
	private static final byte[] DsStreamHeader = {
			0x46, 0x73, 0x53, 0x72, 0x01, 0x00, 0x00, 0x00,	0x02, 0x00, 0x00, 0x00, (byte) 0xdc, (byte) 0xfb, (byte) 0xa9, 0x29,
			0x6e, (byte) 0xd0, 0x47, 0x4a, (byte) 0xa4, (byte) 0xbe, 0x28, 0x48, (byte) 0xe5, (byte) 0xfe, 0x57, 0x20,
	};
	/**
	 * Start of the main checkpoint; the fields from +48 to +128 and the trailing CRC are filled in
	 * after the copy.
	 */
	private static final byte[] CheckPointHeader = {
			0x72, 0x74, 0x46, 0x73, 0x45, 0x6e, 0x63, 0x52, 0x01, 0x00, 0x04, 0x00, (byte) 0xcc, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x03, 0x00, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	};
	/**
	 * Prefix written at the start of each continuation record, followed by the StrDes offset at
	 * +32.
	 */
	private static final byte[] CheckPointHeaderCon = {
			0x72, 0x74, 0x46, 0x73, 0x45, 0x6e, 0x63, 0x52, 0x01, 0x00, 0x04, 0x00, (byte) 0xcd, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	};

	/**
	 * Offset where metadata begins, equal to the payload size after rounding up to 64 KiB.
	 */
	private int HeaderStart;
	private int DtFileHeaderBase;
	private int DmkFileHeaderBase;
	private int FileHeadBase;
	private int DmkStreamHeaderBase;
	private int DtStreamHeaderBase;
	private int StreamHeaderBase;
	private int StrDes;
	private int ExtentBase;
	/**
	 * Running byte length of all extent tables. It only grows by += and is never reset, so each
	 * encrypt call needs a fresh instance.
	 */
	private int ExtOffset = 0;
	private int ExtAddress;
	/**
	 * Defaults; the encrypt branch replaces GroupId and UserId from preferences, while ShareFlag
	 * and Algorithm keep these values.
	 */
	private int GroupId = 2;
	private int UserId = 9;
	private int ShareFlag = 0;
	private int Algorithm = 3;
	private byte[] KeyMd5;
	private byte[] CipherKey;
	private int CipherKeyLen;
	private int Count = 0;
	private int Start = 0;
	private int Total = 0;
	private int CheckPointBase;
	private byte[] FileByteArray;
	private int CheckPointReg;
	private int StreamReg;
	private int ExtentReg;
	private int StreamHeaderExtBase;
	private int DataBase;

	/**
	 * Public results: the two sizes are written in encrypt mode or read back in parse mode, and
	 * DataFileSize is the full container length.
	 */
	public int DataSizeMingWen;
	public int DataSizeMiWen;
	public int DataFileSize;
	public int DataExtBase;
	public int DataExtNum;

	/**
	 * Data must already hold the payload and enough room up to DataFileSize. In parse mode, Size
	 * is the stored container length. Encrypt mode always returns true.
	 */
	public boolean EncryptFile(int bEncrypt, byte[] cipherkey, int cipherkeylen, byte[] Data, int Size, Context context) 
	{
		SharedPreferences shared = context.getSharedPreferences("userInfo", 0);
		int userid = shared.getInt("userid", 0);
		int rank_level = shared.getInt("rank_level", 0);
		int groupid = shared.getInt("groupid", 0);
		int shareflag = shared.getInt("shareflag", 0);

		// Every bEncrypt value other than 1 takes the parse and access-check branch.
		if(1 == bEncrypt) {
			UserId = userid;
			GroupId = groupid;
			DataSizeMingWen = Size;
			// Rounds up to a 64 KiB multiple, e.g. 100000 → (100000+65536) & ~0xFFFF = 131072;
			// exact multiples and 0 stay unchanged.
			if(Size % FILE_BLOCK_SIZE != 0) {
				Size = (Size + FILE_BLOCK_SIZE)&~(FILE_BLOCK_SIZE - 1);
			}
			DataSizeMiWen = Size;

			byte Md5Temp[] = new byte[16];
			CipherKey = cipherkey;
			CipherKeyLen = cipherkeylen;
			try {
				// The key is zero-padded to 16 bytes before hashing, so cipherkeylen above 16
				// makes arraycopy throw; a failed MD5 is only logged.
				System.arraycopy(CipherKey,0,Md5Temp,0,CipherKeyLen);
				KeyMd5 = Md5Cipher.getMD5Byte(Md5Temp);
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "计算 KEY MD5 失败" + e.toString());
			}
			// One data extent per 64 KiB block, e.g. 131072 gives 2.
			DataExtNum = Size / FILE_BLOCK_SIZE;

			// Layout from HeaderStart: the DT header (0x1000), then four 0x200 areas, then the
			// stream header (0x800). This puts StrDes at HeaderStart+0x2000 and, after the 0x400
			// descriptor area, ExtentBase at HeaderStart+0x2400.
			HeaderStart = Size;
			DtFileHeaderBase = Size;
			System.arraycopy("SGFH".getBytes(), 0, Data, Size, 4);
			Size += FILE_DT_HEADER_SIZE;

			DmkFileHeaderBase = Size;
			// Only these three bytes are set; the rest of the area keeps whatever Data already
			// holds.
			Data[Size + 0] = 0x20;Data[Size + 4] = 0x00;Data[Size +6] = 0x01;
			Size += FILE_COMMON_HEADER_SIZE;

			FileHeadBase = Size;
			System.arraycopy(DsFileHeader, 0, Data, Size, DsFileHeader.length);
			Size += FILE_COMMON_HEADER_SIZE;

			DmkStreamHeaderBase = Size;
			Size += FILE_COMMON_HEADER_SIZE;

			DtStreamHeaderBase = Size;
			System.arraycopy("SGFs".getBytes(), 0, Data, Size, 4);
			Size += FILE_COMMON_HEADER_SIZE;

			StreamHeaderBase = Size;
			System.arraycopy(DsStreamHeader, 0, Data, Size, DsStreamHeader.length);
			Size += DS_ON_DISK_HEADER_SIZE;
			StrDes = Size;

			// The parse branch reads the first two sizes back from +32 and +40.
			DataOp.longToByte(DataSizeMingWen, Data, StreamHeaderBase + 32);
			DataOp.longToByte(DataSizeMiWen, Data, StreamHeaderBase + 40);
			DataOp.longToByte(DataSizeMiWen, Data, StreamHeaderBase + 48);
			DataOp.intToByte(EXTENT_ITEM_SIZE, Data, StreamHeaderBase + 56);
			DataOp.intToByte(0, Data, StreamHeaderBase + 60);

			// Ids sit at +40 and +44 of the DT header; the parse branch reads them at
			// 65536*DataExtNum+32+0x8 and +0xc, i.e. these same offsets.
			DataOp.intToByte(GroupId, Data, DtFileHeaderBase + 40);
			DataOp.intToByte(UserId, Data, DtFileHeaderBase + 44);
			DataOp.intToByte(ShareFlag, Data, DtFileHeaderBase + 48);
			DataOp.intToByte(Algorithm, Data, DtFileHeaderBase + 52);

			System.arraycopy(KeyMd5, 0, Data, DtFileHeaderBase + 76, CipherKeyLen);

			// Each 256-byte descriptor holds the table offset relative to ExtentBase, the entries
			// used, the entry capacity and, from +24, a label. Descriptor 0 covers the data
			// extents with room for 20 extra entries.
			DataOp.longToByte(0L, Data, StrDes);
			DataOp.longToByte(DataExtNum, Data, StrDes + 8);
			DataOp.longToByte(DataExtNum + DATA_EXTENT_ADDED, Data, StrDes + 16);

			// ExtOffset accumulates capacity times 24 for every table, so reserved but unused
			// entries still take space.
			ExtOffset += (DataExtNum + DATA_EXTENT_ADDED) * EXTENT_ITEM_SIZE;
			int BlockDes = StrDes + DESCRIPTOR_ITEM_SIZE;
			// With 2 blocks: (2+20)*24 = 528.
			int BlockHeaderExtOffset = (DataExtNum + DATA_EXTENT_ADDED) * EXTENT_ITEM_SIZE;
			DataOp.longToByte(BlockHeaderExtOffset, Data, BlockDes);
			// The block table uses two entries per block, with 13 spare entries: 4 used and
			// capacity 17 for 2 blocks.
			DataOp.longToByte(DataExtNum * 2, Data, BlockDes + 8);
			DataOp.longToByte(DataExtNum * 2 + BLOCK_EXTENT_ADDED, Data, BlockDes + 16);
			System.arraycopy(FLAG_BLOCK_HEADER, 0, Data, BlockDes + 24, FLAG_BLOCK_HEADER.length);

			ExtOffset += (DataExtNum * 2 + BLOCK_EXTENT_ADDED) * EXTENT_ITEM_SIZE;
			// Third descriptor slot (StrDes+2*256). With 2 blocks its table starts at 528+17*24 =
			// 936 and holds exactly 5 entries.
			int FileHeaderDes = StrDes + FILE_COMMON_HEADER_SIZE;
			int FileHeadExtOffset = BlockHeaderExtOffset + (DataExtNum * 2 + BLOCK_EXTENT_ADDED) * EXTENT_ITEM_SIZE;
			DataOp.longToByte(FileHeadExtOffset, Data, FileHeaderDes);
			DataOp.longToByte(5, Data, FileHeaderDes + 8);
			DataOp.longToByte(5, Data, FileHeaderDes + 16);
			System.arraycopy(FLAG_FILE_HEADER, 0, Data, FileHeaderDes + 24, FLAG_FILE_HEADER.length);

			ExtOffset += 5 * EXTENT_ITEM_SIZE;
			// Fourth slot, StrDes+0x300, which the parse branch uses to locate the stream header.
			// Its table starts at 936+5*24 = 1056, with 6 entries used out of 65.
			int StreamHeaderDes = StrDes + 3 * DESCRIPTOR_ITEM_SIZE;
			int StreamHeaderExtOffset = FileHeadExtOffset + 5 * EXTENT_ITEM_SIZE;
			DataOp.longToByte(StreamHeaderExtOffset, Data, StreamHeaderDes);
			DataOp.longToByte(6, Data, StreamHeaderDes + 8);
			DataOp.longToByte(65, Data, StreamHeaderDes + 16);
			System.arraycopy(FLAG_STREAM_HEADER, 0, Data, StreamHeaderDes + 24, FLAG_STREAM_HEADER.length);

			// With 2 blocks the total is 528+408+120+1560 = 2616 bytes.
			ExtOffset += 65 * EXTENT_ITEM_SIZE;
			Size += DS_DMK_HEADER_SIZE;
			ExtentBase = Size;

			ExtAddress = ExtentBase;
			// 基本数据扩展区索引
			for(int i = 0;i < DataExtNum;i ++) {
				DataOp.longToByte((FILE_BLOCK_SIZE * i), Data, ExtAddress);
				DataOp.longToByte((FILE_BLOCK_SIZE * (DataExtNum -1 -i)), Data, ExtAddress + 8);
				DataOp.intToByte(FILE_BLOCK_SIZE, Data, ExtAddress + 16);
				DataOp.intToByte(FILE_BLOCK_SIZE, Data, ExtAddress + 20);
				ExtAddress += EXTENT_ITEM_SIZE;
			}

			//块分配区索引
			ExtAddress = ExtentBase + BlockHeaderExtOffset;
			// Each block is split into a 32-byte and a 65504-byte sparse entry, which together
			// make 65536.
			for(int i = 0;i < DataExtNum;i ++) {
				DataOp.longToByte(FILE_BLOCK_SIZE * i, Data, ExtAddress);
				DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
				DataOp.intToByte(BLOCK_HEADER_SIZE_1, Data, ExtAddress + 16);
				DataOp.intToByte(0, Data, ExtAddress + 20);
				ExtAddress += EXTENT_ITEM_SIZE;
				DataOp.longToByte(FILE_BLOCK_SIZE * i + BLOCK_HEADER_SIZE_1, Data, ExtAddress);
				DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
				DataOp.intToByte(BLOCK_HEADER_SIZE_2, Data, ExtAddress + 16);
				DataOp.intToByte(0, Data, ExtAddress + 20);
				ExtAddress += EXTENT_ITEM_SIZE;
			}

			//稀疏区索引
			for(long i = 0;i < 3;i ++) {
				ExtAddress += 3 * EXTENT_ITEM_SIZE;
				if (2 == i)
					break;
				DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
				ExtAddress += EXTENT_ITEM_SIZE;
				DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
				ExtAddress += EXTENT_ITEM_SIZE;
			}

			//文件头索引
			ExtAddress = ExtentBase + FileHeadExtOffset;
			// 文件公共头索引
			DataOp.longToByte(0, Data, ExtAddress);
			DataOp.longToByte(FileHeadBase, Data, ExtAddress + 8);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// 文件稀疏区索引
			DataOp.longToByte(COMMON_HEADER_SIZE, Data, ExtAddress);
			DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
			DataOp.intToByte(COMMON_HEADER_SIZE * 15, Data, ExtAddress + 16);
			DataOp.intToByte(0, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// DMK 文件公共头索引
			DataOp.longToByte(0x800, Data, ExtAddress);
			DataOp.longToByte(DmkFileHeaderBase, Data, ExtAddress + 8);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// DMK 文件稀疏区索引
			DataOp.longToByte(0x880, Data, ExtAddress);
			DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
			DataOp.intToByte(DS_DMK_HEADER_SIZE - COMMON_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(0, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// DT 文件扩展头索引
			DataOp.longToByte(0xC00, Data, ExtAddress);
			DataOp.longToByte(DtFileHeaderBase, Data, ExtAddress + 8);
			DataOp.intToByte(FILE_DT_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(FILE_DT_HEADER_SIZE, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;

			//流头索引
			ExtAddress = ExtentBase + StreamHeaderExtOffset;
			// 流公共头索引
			DataOp.longToByte(0, Data, ExtAddress);
			DataOp.longToByte(StreamHeaderBase, Data, ExtAddress + 8);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// 流稀疏区索引
			DataOp.longToByte(COMMON_HEADER_SIZE, Data, ExtAddress);
			DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
			DataOp.intToByte(COMMON_HEADER_SIZE * 15, Data, ExtAddress + 16);
			DataOp.intToByte(0, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// DMK 流公共头索引
			DataOp.longToByte(0x800, Data, ExtAddress);
			DataOp.longToByte(DmkStreamHeaderBase, Data, ExtAddress + 8);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(COMMON_HEADER_SIZE, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// DMK 流稀疏区索引
			DataOp.longToByte(0x880, Data, ExtAddress);
			DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
			DataOp.intToByte(DS_DMK_HEADER_SIZE - COMMON_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(0, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// DT 流扩展头索引
			DataOp.longToByte(0xC00, Data, ExtAddress);
			DataOp.longToByte(DtStreamHeaderBase, Data, ExtAddress + 8);
			DataOp.intToByte(DT_STREAM_HEADER_SIZE, Data, ExtAddress + 16);
			DataOp.intToByte(DT_STREAM_HEADER_SIZE, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;
			// 流稀疏区索引
			DataOp.longToByte(0xC18, Data, ExtAddress);
			DataOp.longToByte(FLAG_FILE_SPARSE, Data, ExtAddress + 8);
			DataOp.intToByte(FILE_COMMON_HEADER_SIZE*4 - 0x18, Data, ExtAddress + 16);
			DataOp.intToByte(0, Data, ExtAddress + 20);
			ExtAddress += EXTENT_ITEM_SIZE;


			// Rounds up to 512, e.g. 2616 → 2560+512 = 3072.
			if((ExtOffset & 0x1ff) != 0) {
				ExtOffset = (ExtOffset & ~0x1ff) + 0x200;
			}

			// 文件数据块的扩展区较长时，拆分为多个检查点
			if (ExtOffset > DS_LFS_EXTENT_CONTINUATION_RECORD_GAP) {
				// Each full record takes 0x40000 bytes, placed after the extent table; Count++
				// adds the final partial record holding the remainder.
				Count = ExtOffset / DS_LFS_EXTENT_CONTINUATION_RECORD_GAP;

				Start = ExtentBase + ExtOffset;
				ExtAddress = Start + 0x1000;
				Size = Start + 0x40000 * Count;

				Size += FILE_CHECK_POINT_SIZE;	// a checkpoint
				Size += (ExtOffset % DS_LFS_EXTENT_CONTINUATION_RECORD_GAP);	// a continuous checkpoint
				Count ++;
			} else {
				// Equivalent to ExtentBase + ExtOffset, i.e. the end of the extent table.
				Size = (HeaderStart + 0x2400 + ExtOffset);
			}

			// After adding room for the checkpoint, Size lands at 0x1000 past an 8 KiB boundary.
			// For example, 0x23000+0x1000 = 0x24000 is aligned, so Size drops back to 0x23000 and
			// DataFileSize becomes 0x24000.
			Size += FILE_CHECK_POINT_SIZE;
			if(((Size & 0x1fff) != 0)) {
				Size &= ~0x1fff;
				Size += 0x1000;
			} else {
				Size -= 0x1000;
			}
			DataFileSize = Size + 0x1000;

			// 写入续接检查点
			if (ExtOffset > DS_LFS_EXTENT_CONTINUATION_RECORD_GAP) {
				// Each record holds its header, then a 0x3f000 slice of the extent table copied
				// from ExtentBase+Total; the last record copies only the remainder.
				Total = 0;
				for(int i = 0;i < Count;i ++) {
					System.arraycopy(CheckPointHeaderCon, 0, Data, Start, CheckPointHeaderCon.length);
					DataOp.longToByte(HeaderStart + 8*1024, Data, Start + 32);
					Start += FILE_CHECK_POINT_SIZE;
					if (i == (Count -1)) {
						int Offset = ExtOffset % DS_LFS_EXTENT_CONTINUATION_RECORD_GAP;
						System.arraycopy(Data, ExtentBase + Total, Data, Start, Offset);
					} else {
						System.arraycopy(Data, ExtentBase + Total, Data, Start, DS_LFS_EXTENT_CONTINUATION_RECORD_GAP);
					}

					Total += DS_LFS_EXTENT_CONTINUATION_RECORD_GAP;
					Start += DS_LFS_EXTENT_CONTINUATION_RECORD_GAP;
				}
			} else {
				ExtAddress = HeaderStart + 0x2400;
			}

			// The checkpoint always occupies the last 0x1000 bytes of DataFileSize, which is what
			// the parse branch assumes when it takes Size-0x1000.
			CheckPointBase = Size;
			System.arraycopy(CheckPointHeader, 0, Data, CheckPointBase, CheckPointHeader.length);
			DataOp.longToByte(Size + (DataExtNum * FILE_BLOCK_SIZE), Data, CheckPointBase + 48);
			DataOp.longToByte(CheckPointBase, Data, CheckPointBase + 56);
			DataOp.longToByte(0x1000L, Data, CheckPointBase + 64);
			// The parse branch reads +80 (0x50) for StrDes and +104 (0x68) for ExtentBase.
			DataOp.longToByte(StrDes, Data, CheckPointBase + 80);
			DataOp.longToByte(DS_DMK_HEADER_SIZE, Data, CheckPointBase + 88);
			int CrcStrOffset = CheckPointBase + 96;
			DataOp.longToByte(ExtentBase, Data, CheckPointBase + 104);
			// The CRC length is never below 3072 bytes.
			int Offset = (ExtOffset >= 3*0x400 ? ExtOffset : 3*0x400);
			DataOp.longToByte(Offset, Data, CheckPointBase + 112);
			int CrcExtOffset = CheckPointBase + 120;
			DataOp.intToByte(0x200, Data, CheckPointBase + 128);
			DataOp.intToByte(CRC32Cipher.CRC32(Data, StrDes, DS_DMK_HEADER_SIZE), Data, CrcStrOffset);
			DataOp.intToByte(CRC32Cipher.CRC32(Data, ExtentBase, Offset), Data, CrcExtOffset);
			// Computed last so that it covers the two CRC fields written just above.
			DataOp.intToByte(CRC32Cipher.CRC32(Data, CheckPointBase, FILE_CHECK_POINT_SIZE - 4), Data, CheckPointBase + FILE_CHECK_POINT_SIZE - 4);

		} else {
			FileByteArray = Data;
			// Size here is the stored length, and the checkpoint sits in its final 0x1000 bytes.
			CheckPointReg = Size - 0x1000;
			StreamReg = CheckPointReg + 0x50;
			ExtentReg = CheckPointReg + 0x68;

			ExtentBase = (int)(DataOp.byteToLong(FileByteArray, ExtentReg) & 0xffffffffffffffffL);
			StrDes = (int)DataOp.byteToLong(FileByteArray, StreamReg);
			// Descriptor 0's offset is added to ExtentBase; it is 0 for containers written by the
			// encrypt branch.
			DataExtBase = ExtentBase + (int)(DataOp.byteToLong(FileByteArray, StrDes) & 0xffffffffffffffffL);
			// For containers written here, this is (DataExtNum-1)*64K, taken from the first data
			// entry's address.
			DataBase = (int)(DataOp.byteToLong(FileByteArray, DataExtBase + 8) & 0xffffffffffffffffL);
			DataExtNum = (int)(DataOp.byteToLong(FileByteArray, StrDes + 8) & 0xffffffffffffffffL);
			StreamHeaderExtBase = ExtentBase + (int)(DataOp.byteToLong(FileByteArray, StrDes + 0x300) & 0xffffffffffffffffL);
			StreamHeaderBase = (int)(DataOp.byteToLong(FileByteArray, StreamHeaderExtBase + 8) & 0xffffffffffffffffL);
			DataSizeMingWen = (int)(DataOp.byteToLong(FileByteArray, StreamHeaderBase + 32) & 0xffffffffffffffffL);
			DataSizeMiWen = (int)(DataOp.byteToLong(FileByteArray, StreamHeaderBase + 40) & 0xffffffffffffffffL);

			// Finds the DT header from DataExtNum rather than a stored offset, so it assumes
			// HeaderStart equals DataExtNum*65536.
			int sUid = DataOp.byteToInt(FileByteArray,65536*DataExtNum + 32 + 0xc);
			int sGroupid = DataOp.byteToInt(FileByteArray,65536*DataExtNum + 32 + 0x8);
			// The checks run in order: a group mismatch denies even rank_level 5, rank 5 then
			// grants, and the owner is granted. Others in the same group pass only in mode 2, and
			// only when the preference shareflag is 1.
			if (sGroupid != groupid) {
				return false;	// 不同组
			}
			if (rank_level == 5) {
				return true;	// 管理员权限
			}
			if (sUid == userid) {
				return true;	// 自己的文件
			}
			// 同组他人资源
			if (bEncrypt == 2)
				return (shareflag==1?true:false);
			else
				return false;
		}

		return true;
	}

	public int SetDataMingWen(byte[] Buffer)
	{
		return 0;
	}

	/**
	 * Buffer needs DataExtNum*65536 bytes. Block i is filled from the address stored in extent
	 * entry i, so for containers written here blocks come back in reversed order. Returns
	 * DataBase.
	 */
	public int GetDataMiWen(byte[] Buffer)
	{
		int Address;
		for(int i = 0; i < DataExtNum; i ++) {
			Address = (int)(DataOp.byteToLong(FileByteArray, DataExtBase + i * EXTENT_ITEM_SIZE + 8) & 0xffffffffffffffffL);
			System.arraycopy(FileByteArray, Address, Buffer, i * FILE_BLOCK_SIZE, FILE_BLOCK_SIZE);
		}

		return DataBase;
	}
}
