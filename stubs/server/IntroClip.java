// Stands in for the join screen's intro clip the app's server hands out (outside code, not part of
// the app): a placeholder built at request time, a valid MP4 (H.264 Baseline, one 64x64 frame of
// one solid colour, shown for one second). The frame is coded with I_PCM macroblocks (raw samples),
// so no encoder is needed.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class IntroClip {

  private IntroClip() {}

  static final int SIZE = 64;             // pixels, 4 x 4 macroblocks
  static final int TIMESCALE = 1000, DURATION = 1000;
  // the solid colour, in Y'CbCr (a mid blue)
  static final int Y = 0x60, CB = 0xB0, CR = 0x70;

  static byte[] mp4() {
    byte[] sps = nal(0x67, sps());
    byte[] pps = nal(0x68, pps());
    byte[] slice = nal(0x65, idrSlice());
    byte[] sample = concat(u32(slice.length), slice);

    byte[] ftyp = box("ftyp", ascii("isom"), u32(0x200), ascii("isom"), ascii("iso2"), ascii("avc1"), ascii("mp41"));
    // moov first (its size does not depend on the offset's value), then mdat
    byte[] moov = moov(sps, pps, sample.length, 0);
    int offset = ftyp.length + moov.length + 8;
    moov = moov(sps, pps, sample.length, offset);
    return concat(ftyp, moov, box("mdat", sample));
  }

  // ---- H.264 ----

  private static byte[] sps() {
    Bits b = new Bits();
    b.u(8, 66);        // profile_idc: Baseline
    b.u(8, 0xC0);      // constraint_set0/1
    b.u(8, 10);        // level_idc 1.0
    b.ue(0);           // seq_parameter_set_id
    b.ue(0);           // log2_max_frame_num_minus4
    b.ue(2);           // pic_order_cnt_type
    b.ue(1);           // max_num_ref_frames
    b.u(1, 0);         // gaps_in_frame_num_value_allowed_flag
    b.ue(SIZE / 16 - 1); // pic_width_in_mbs_minus1
    b.ue(SIZE / 16 - 1); // pic_height_in_map_units_minus1
    b.u(1, 1);         // frame_mbs_only_flag
    b.u(1, 1);         // direct_8x8_inference_flag
    b.u(1, 0);         // frame_cropping_flag
    b.u(1, 0);         // vui_parameters_present_flag
    return b.trailing();
  }

  private static byte[] pps() {
    Bits b = new Bits();
    b.ue(0);           // pic_parameter_set_id
    b.ue(0);           // seq_parameter_set_id
    b.u(1, 0);         // entropy_coding_mode_flag: CAVLC
    b.u(1, 0);         // bottom_field_pic_order_in_frame_present_flag
    b.ue(0);           // num_slice_groups_minus1
    b.ue(0);           // num_ref_idx_l0_default_active_minus1
    b.ue(0);           // num_ref_idx_l1_default_active_minus1
    b.u(1, 0);         // weighted_pred_flag
    b.u(2, 0);         // weighted_bipred_idc
    b.se(0);           // pic_init_qp_minus26
    b.se(0);           // pic_init_qs_minus26
    b.se(0);           // chroma_qp_index_offset
    b.u(1, 0);         // deblocking_filter_control_present_flag
    b.u(1, 0);         // constrained_intra_pred_flag
    b.u(1, 0);         // redundant_pic_cnt_present_flag
    return b.trailing();
  }

  private static byte[] idrSlice() {
    Bits b = new Bits();
    b.ue(0);           // first_mb_in_slice
    b.ue(7);           // slice_type: I (all slices)
    b.ue(0);           // pic_parameter_set_id
    b.u(4, 0);         // frame_num
    b.ue(0);           // idr_pic_id
    b.u(1, 0);         // no_output_of_prior_pics_flag
    b.u(1, 0);         // long_term_reference_flag
    b.se(0);           // slice_qp_delta
    int mbs = (SIZE / 16) * (SIZE / 16);
    for (int mb = 0; mb < mbs; mb++) {
      b.ue(25);        // mb_type: I_PCM
      b.align0();      // pcm_alignment_zero_bits
      for (int i = 0; i < 256; i++) b.u(8, Y);
      for (int i = 0; i < 64; i++) b.u(8, CB);
      for (int i = 0; i < 64; i++) b.u(8, CR);
    }
    return b.trailing();
  }

  // A NAL unit: header byte, then the payload with emulation prevention bytes.
  private static byte[] nal(int header, byte[] rbsp) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(header);
    int zeros = 0;
    for (byte x : rbsp) {
      int v = x & 0xff;
      if (zeros >= 2 && v <= 3) {
        out.write(3);
        zeros = 0;
      }
      out.write(v);
      zeros = v == 0 ? zeros + 1 : 0;
    }
    return out.toByteArray();
  }

  private static final class Bits {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    int cur, n;

    void u(int bits, int value) {
      for (int i = bits - 1; i >= 0; i--) bit((value >>> i) & 1);
    }

    void bit(int v) {
      cur = (cur << 1) | v;
      if (++n == 8) {
        out.write(cur);
        cur = 0;
        n = 0;
      }
    }

    void ue(int v) {
      int x = v + 1;
      int len = 32 - Integer.numberOfLeadingZeros(x);
      u(len - 1, 0);
      u(len, x);
    }

    void se(int v) {
      ue(v <= 0 ? -2 * v : 2 * v - 1);
    }

    void align0() {
      while (n != 0) bit(0);
    }

    byte[] trailing() {
      bit(1);
      align0();
      return out.toByteArray();
    }
  }

  // ---- MP4 ----

  private static byte[] moov(byte[] sps, byte[] pps, int sampleSize, int offset) {
    byte[] mvhd = full("mvhd", 0, 0, u32(0), u32(0), u32(TIMESCALE), u32(DURATION), u32(0x00010000),
        u16(0x0100), new byte[10], matrix(), new byte[24], u32(2));
    byte[] tkhd = full("tkhd", 0, 3, u32(0), u32(0), u32(1), u32(0), u32(DURATION), new byte[8],
        u16(0), u16(0), u16(0), u16(0), matrix(), u32(SIZE << 16), u32(SIZE << 16));
    byte[] mdhd = full("mdhd", 0, 0, u32(0), u32(0), u32(TIMESCALE), u32(DURATION), u16(0x55C4), u16(0));
    byte[] hdlr = full("hdlr", 0, 0, u32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
    byte[] vmhd = full("vmhd", 0, 1, u16(0), new byte[6]);
    byte[] dinf = box("dinf", full("dref", 0, 0, u32(1), full("url ", 0, 1)));
    byte[] avcC = box("avcC", new byte[] {1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1},
        u16(sps.length), sps, new byte[] {1}, u16(pps.length), pps);
    byte[] avc1 = box("avc1", new byte[6], u16(1), u16(0), u16(0), new byte[12], u16(SIZE), u16(SIZE),
        u32(0x00480000), u32(0x00480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC);
    byte[] stbl = box("stbl",
        full("stsd", 0, 0, u32(1), avc1),
        full("stts", 0, 0, u32(1), u32(1), u32(DURATION)),
        full("stss", 0, 0, u32(1), u32(1)),
        full("stsc", 0, 0, u32(1), u32(1), u32(1), u32(1)),
        full("stsz", 0, 0, u32(0), u32(1), u32(sampleSize)),
        full("stco", 0, 0, u32(1), u32(offset)));
    byte[] minf = box("minf", vmhd, dinf, stbl);
    byte[] mdia = box("mdia", mdhd, hdlr, minf);
    return box("moov", mvhd, box("trak", tkhd, mdia));
  }

  private static byte[] matrix() {
    return concat(u32(0x00010000), u32(0), u32(0), u32(0), u32(0x00010000), u32(0), u32(0), u32(0),
        u32(0x40000000));
  }

  private static byte[] box(String type, byte[]... parts) {
    byte[] body = concat(parts);
    return concat(u32(body.length + 8), ascii(type), body);
  }

  private static byte[] full(String type, int version, int flags, byte[]... parts) {
    return box(type, concat(u32((version << 24) | flags), concat(parts)));
  }

  private static byte[] u32(int v) {
    return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
  }

  private static byte[] u16(int v) {
    return new byte[] {(byte) (v >>> 8), (byte) v};
  }

  private static byte[] ascii(String s) {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) out.write(p, 0, p.length);
    return out.toByteArray();
  }
}
