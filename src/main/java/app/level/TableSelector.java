/*
 * Picks one of eight hard-coded four-column tables, or an empty one, from an int selection and
 * passes it to SpawnTable.setTable. loadTable is the only method, and nothing is returned. Each
 * call builds a new array literal from the static int fields and Layout constants, so the table
 * holds whatever those fields contain at call time. The static fields are shared named values: dt
 * fills the last column, id and the event fields fill the code column on rows whose third column
 * is 0, and the type fields fill it on most rows that carry a Layout constant.
 */
package app.level;

/**
 * Builds the row tables handed to SpawnTable.setTable. Every row has four ints. The first column
 * runs from 24900 down to 16650. The second is a code from the constants below, or a literal 0.
 * The third is a Layout constant, or 0 on code-only rows. The fourth is always dt. Rows go to
 * setTable in the order they are written, and that order does not strictly follow the first
 * column, so edits should not assume the rows are sorted.
 */
public final class TableSelector {

   /**
    * Fourth column of every row in every fixed table, currently 1. Each table literal reads it
    * when it is built, so all rows of one loaded table share one value. Only the empty table from
    * selection 8 carries no dt.
    */
   private static int dt = 1;
   /**
    * Second-column codes used on rows that also carry a Layout constant in the third column.
    * Like dt, these are read at build time, so reassigning one changes every later table that uses
    * it.
    */
   private static int type0 = 0;
   private static int type1 = 1;
   private static int type2 = 2;
   private static int type3 = 3;
   private static int type10 = 10;
   private static int type11 = 11;
   private static int type12 = 12;
   private static int type13 = 13;
   private static int type14 = 14;
   /**
    * In the tables below, type1 to type3 and type10 to type14 only ever sit beside STEP_
    * constants. type12, type13 and type14 each pair with a single one (STEP_Q, STEP_R, STEP_S).
    * type40 to type43 sit beside OPT_ or MODE_ constants, beside STEP_N/O/P for type42, or beside
    * 0.
    */
   private static int type40 = 40;
   private static int type41 = 41;
   private static int type42 = 42;
   private static int type43 = 43;
   /**
    * Code of the first row of every fixed table, always at first column 24900 with 0 in the third
    * column. Its value 255 is one below event256, which fills the second row (24500) of every
    * fixed table.
    */
   private static int id = 255;
   /**
    * Event codes only ever appear on rows whose third column is 0. event256 opens every fixed
    * table. event257, event258, event259 and event260 close every one at 17300, 16900, 16850 and
    * 16650, so an edit to one of these values changes all eight tables. The others (261, 262, 264,
    * 265) appear mid-table, some more than once in one table.
    */
   private static int event256 = 256;
   private static int event257 = 257;
   private static int event258 = 258;
   private static int event259 = 259;
   private static int event260 = 260;
   private static int event261 = 261;
   private static int event262 = 262;
   private static int event264 = 264;
   private static int event265 = 265;
   /**
    * event266 is used by selection 7 alone, as an extra closing row at 16800 between event259 and
    * event260. That gives that table five closing event rows instead of four.
    */
   private static int event266 = 266;

   // Selections 0-7 load one of the fixed tables, 8 loads an empty table, anything else does nothing.
   public static void loadTable(int selection) {
      // Adding one shifts selection 0 to case 1, selection 8 to case 9, and so on. Negative input
      // lands in default: for example -1 becomes 0. Integer.MAX_VALUE overflows to
      // Integer.MIN_VALUE, so it also lands in default and loads nothing.
      switch(selection + 1) {
      case 1: {
         int[][] table;
         // Selection 0. The Layout fields are read at this moment and their values copied
         // into the new array, so later changes to those fields do not show up in a table already
         // loaded. A fresh array is built on every call. The first column repeats and steps back
         // in places: 20700 is followed by 20750 and then 20700 again.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, 0, Layout.STEP_G, dt}, {24350, 0, Layout.STEP_F, dt}, {24250, type40, Layout.MODE_U, dt}, {24200, 0, Layout.STEP_P, dt}, {24100, 0, Layout.STEP_O, dt}, {24050, type11, Layout.STEP_P, dt}, {24000, 0, Layout.STEP_P, dt}, {23950, 0, Layout.STEP_N, dt}, {23900, 0, Layout.STEP_O, dt}, {23850, type40, Layout.MODE_U, dt}, {23800, type40, Layout.MODE_Z, dt}, {23700, type11, Layout.STEP_N, dt}, {23600, type11, Layout.STEP_P, dt}, {23500, type40, Layout.MODE_U, dt}, {23400, type40, Layout.MODE_Y, dt}, {23300, 0, Layout.STEP_O, dt}, {23250, type41, Layout.MODE_U, dt}, {23200, 0, Layout.STEP_P, dt}, {23100, 0, Layout.STEP_N, dt}, {23050, type1, Layout.STEP_F, dt}, {23030, event264, 0, dt}, {23020, type1, Layout.STEP_G, dt}, {23000, type40, Layout.OPT_P, dt}, {22900, type40, Layout.OPT_L, dt}, {22800, type11, Layout.STEP_N, dt}, {22700, type40, Layout.OPT_R, dt}, {22600, type1, Layout.STEP_F, dt}, {22550, type1, Layout.STEP_G, dt}, {22500, type11, Layout.STEP_N, dt}, {22300, type11, Layout.STEP_P, dt}, {22280, type40, Layout.OPT_G, dt}, {22100, type40, Layout.OPT_G, dt}, {22050, type11, Layout.STEP_P, dt}, {22000, type40, Layout.OPT_C, dt}, {21900, type11, Layout.STEP_P, dt}, {21850, type41, Layout.OPT_E, dt}, {21800, type41, Layout.OPT_G, dt}, {21650, event262, 0, dt}, {21600, type1, Layout.STEP_L, dt}, {21570, type40, Layout.OPT_E, dt}, {21540, type40, Layout.OPT_G, dt}, {21500, type11, Layout.STEP_P, dt}, {21400, type11, Layout.STEP_P, dt}, {21300, type11, Layout.STEP_N, dt}, {21200, type12, Layout.STEP_Q, dt}, {21200, type40, Layout.OPT_J, dt}, {21100, type40, Layout.OPT_J, dt}, {21000, type40, Layout.OPT_K, dt}, {20800, type40, Layout.OPT_T, dt}, {20700, type41, Layout.OPT_M, dt}, {20750, event265, 0, dt}, {20700, type11, Layout.STEP_P, dt}, {20500, type11, Layout.STEP_P, dt}, {20400, type1, Layout.STEP_A, dt}, {20400, 0, Layout.STEP_G, dt}, {20300, type1, Layout.STEP_B, dt}, {20200, type1, Layout.STEP_C, dt}, {20200, 0, Layout.STEP_G, dt}, {20100, type1, Layout.STEP_D, dt}, {20100, 0, Layout.STEP_G, dt}, {20000, type1, Layout.STEP_A, dt}, {19900, 0, Layout.STEP_H, dt}, {19900, type1, Layout.STEP_B, dt}, {19800, type1, Layout.STEP_C, dt}, {19800, 0, Layout.STEP_I, dt}, {19700, type1, Layout.STEP_D, dt}, {19700, event261, 0, dt}, {19650, type41, Layout.OPT_Q, dt}, {19600, type41, Layout.OPT_N, dt}, {19500, type1, Layout.STEP_E, dt}, {19400, type41, Layout.OPT_Q, dt}, {19300, type41, Layout.OPT_Q, dt}, {19200, type40, Layout.OPT_S, dt}, {19200, 0, Layout.STEP_G, dt}, {19000, type40, Layout.OPT_P, dt}, {18900, type40, Layout.OPT_M, dt}, {18800, type40, Layout.OPT_S, dt}, {18800, 0, Layout.STEP_G, dt}, {18600, type40, Layout.OPT_S, dt}, {18500, type40, Layout.OPT_P, dt}, {18400, type40, Layout.OPT_M, dt}, {18300, type40, Layout.OPT_S, dt}, {18300, 0, Layout.STEP_I, dt}, {18000, type40, Layout.OPT_H, dt}, {18000, 0, Layout.STEP_F, dt}, {17900, type40, Layout.OPT_F, dt}, {17900, 0, Layout.STEP_H, dt}, {17800, type40, Layout.OPT_I, dt}, {17800, 0, Layout.STEP_G, dt}, {17700, type40, Layout.OPT_F, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         // Each fixed-table case returns right after setTable, which leaves the method just as
         // break would. Nothing after the switch runs either way.
         return;
      }
      // Selection 1. Its late rows repeat a five-row block 600 apart: type2 STEP_F, type1 STEP_G,
      // 0 STEP_H, type2 STEP_I, type1 STEP_J runs from 19800 to 19400 and again from 19200 to
      // 18800. A change to one run will not carry over to the other.
      case 2: {
         int[][] table;
         // Selection 1. It keeps the same opening rows (id, event256) and closing rows (event257
         // to event260) as the other fixed tables. Rows between them mix code-only rows with rows
         // carrying Layout constants.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type42, Layout.OPT_T, dt}, {24300, type42, Layout.OPT_K, dt}, {24200, type40, Layout.MODE_Z, dt}, {24200, type42, Layout.OPT_O, dt}, {24000, type42, Layout.OPT_T, dt}, {23900, type1, Layout.STEP_G, dt}, {23800, type42, Layout.OPT_K, dt}, {23700, type1, Layout.STEP_H, dt}, {23700, type40, Layout.MODE_V, dt}, {23700, type42, Layout.OPT_O, dt}, {23500, type42, Layout.OPT_T, dt}, {23300, type1, Layout.STEP_H, dt}, {23300, type42, Layout.OPT_K, dt}, {23100, type42, Layout.OPT_O, dt}, {23050, type1, Layout.STEP_I, dt}, {23050, event262, 0, dt}, {23000, type10, Layout.STEP_N, dt}, {22900, type40, Layout.MODE_V, dt}, {22900, type10, Layout.STEP_P, dt}, {22800, type1, Layout.STEP_J, dt}, {22800, type10, Layout.STEP_O, dt}, {22700, type10, Layout.STEP_N, dt}, {22600, type10, Layout.STEP_P, dt}, {22500, type1, Layout.STEP_J, dt}, {22500, type40, Layout.MODE_Z, dt}, {22500, type10, Layout.STEP_O, dt}, {22450, event264, 0, dt}, {22400, type42, Layout.OPT_P, dt}, {22300, type42, Layout.OPT_L, dt}, {22250, type1, Layout.STEP_G, dt}, {22200, type42, Layout.OPT_R, dt}, {22100, type42, Layout.OPT_P, dt}, {22000, type1, Layout.STEP_G, dt}, {22000, type42, Layout.OPT_K, dt}, {22000, event261, 0, dt}, {21900, type42, Layout.OPT_T, dt}, {21700, type42, Layout.OPT_O, dt}, {21600, type42, Layout.OPT_K, dt}, {21500, type1, Layout.STEP_G, dt}, {21500, type42, Layout.OPT_T, dt}, {21300, type41, Layout.OPT_K, dt}, {21100, type41, Layout.OPT_T, dt}, {21000, type1, Layout.STEP_G, dt}, {21000, type41, Layout.OPT_J, dt}, {20900, type42, Layout.OPT_J, dt}, {20800, type40, Layout.OPT_J, dt}, {20600, type1, Layout.STEP_G, dt}, {20600, type41, Layout.OPT_J, dt}, {20500, type42, Layout.OPT_J, dt}, {20400, type40, Layout.OPT_J, dt}, {20200, type41, 0, dt}, {20100, type13, Layout.STEP_R, dt}, {20000, type41, Layout.MODE_X, dt}, {19800, type2, Layout.STEP_F, dt}, {19700, type1, Layout.STEP_G, dt}, {19600, 0, Layout.STEP_H, dt}, {19500, type2, Layout.STEP_I, dt}, {19400, type1, Layout.STEP_J, dt}, {19200, type2, Layout.STEP_F, dt}, {19100, type1, Layout.STEP_G, dt}, {19000, 0, Layout.STEP_H, dt}, {18900, type2, Layout.STEP_I, dt}, {18800, type1, Layout.STEP_J, dt}, {18600, type40, Layout.OPT_J, dt}, {18400, type2, Layout.STEP_E, dt}, {18300, type2, Layout.STEP_C, dt}, {18200, type2, Layout.STEP_C, dt}, {18100, type2, Layout.STEP_B, dt}, {18000, type2, Layout.STEP_A, dt}, {17900, type2, Layout.STEP_K, dt}, {17800, type2, Layout.STEP_L, dt}, {17700, type2, Layout.STEP_M, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      case 3: {
         int[][] table;
         // Selection 2. It mostly pairs type2 with STEP_ constants and type40 to type42 with OPT_
         // and MODE_ constants. Several type40 and type42 rows carry 0 in the third column, for
         // example {20700, type42, 0}. A six-row block (type42 MODE_V, type40 MODE_U, type40
         // MODE_Y, type42 0, type42 MODE_X, type40 0) appears twice, at 20000 to 19300 and 1200
         // lower at 18800 to 18100. event264 and event262 each occur twice.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type40, Layout.OPT_T, dt}, {24300, type40, Layout.OPT_M, dt}, {24200, type40, Layout.OPT_T, dt}, {24100, type40, Layout.OPT_P, dt}, {24000, type2, Layout.STEP_E, dt}, {24000, type2, Layout.STEP_F, dt}, {23800, type2, Layout.STEP_C, dt}, {23800, type2, Layout.STEP_G, dt}, {23750, type40, Layout.OPT_P, dt}, {23700, type2, Layout.STEP_C, dt}, {23700, type2, Layout.STEP_H, dt}, {23650, type40, Layout.OPT_Q, dt}, {23600, type2, Layout.STEP_B, dt}, {23500, type2, Layout.STEP_I, dt}, {23500, type2, Layout.STEP_A, dt}, {23450, event265, 0, dt}, {23450, type40, Layout.OPT_M, dt}, {23400, type2, Layout.STEP_K, dt}, {23300, type2, Layout.STEP_L, dt}, {23200, type2, Layout.STEP_M, dt}, {23200, type2, Layout.STEP_G, dt}, {23100, type2, Layout.STEP_L, dt}, {23000, event264, 0, dt}, {23000, type2, Layout.STEP_K, dt}, {22900, type40, Layout.OPT_U, dt}, {22800, type2, Layout.STEP_G, dt}, {22800, type41, Layout.OPT_T, dt}, {22700, type42, Layout.OPT_U, dt}, {22600, type42, Layout.OPT_F, dt}, {22600, type2, Layout.STEP_H, dt}, {22500, type42, Layout.OPT_E, dt}, {22400, type41, Layout.OPT_I, dt}, {22400, type2, Layout.STEP_G, dt}, {22300, type41, Layout.OPT_E, dt}, {22200, type40, Layout.OPT_I, dt}, {22200, type2, Layout.STEP_G, dt}, {22100, type40, Layout.OPT_B, dt}, {22050, event262, 0, dt}, {22000, type42, Layout.OPT_G, dt}, {21900, type42, Layout.OPT_B, dt}, {21900, type2, Layout.STEP_I, dt}, {21800, type41, Layout.OPT_F, dt}, {21800, type2, Layout.STEP_G, dt}, {21700, type41, Layout.OPT_C, dt}, {21600, type2, Layout.STEP_G, dt}, {21500, type40, Layout.OPT_C, dt}, {21300, type41, Layout.OPT_A, dt}, {21300, type2, Layout.STEP_G, dt}, {21200, type42, Layout.MODE_V, dt}, {21000, type40, Layout.MODE_U, dt}, {21000, type2, Layout.STEP_G, dt}, {20800, type41, Layout.MODE_X, dt}, {20800, type2, Layout.STEP_F, dt}, {20700, type42, 0, dt}, {20600, type42, Layout.MODE_X, dt}, {20500, type2, Layout.STEP_I, dt}, {20400, type40, Layout.MODE_X, dt}, {20200, type41, Layout.MODE_W, dt}, {20200, type2, Layout.STEP_G, dt}, {20100, type41, Layout.OPT_A, dt}, {20100, type14, Layout.STEP_S, dt}, {20000, type42, Layout.MODE_V, dt}, {19800, type40, Layout.MODE_U, dt}, {19700, type40, Layout.MODE_Y, dt}, {19500, type42, 0, dt}, {19400, type42, Layout.MODE_X, dt}, {19300, type40, 0, dt}, {19150, event264, 0, dt}, {19100, type40, Layout.OPT_C, dt}, {18900, type41, Layout.OPT_A, dt}, {18800, type42, Layout.MODE_V, dt}, {18600, type40, Layout.MODE_U, dt}, {18500, type40, Layout.MODE_Y, dt}, {18300, type42, 0, dt}, {18200, type42, Layout.MODE_X, dt}, {18100, type40, 0, dt}, {17950, event262, 0, dt}, {17900, type2, Layout.STEP_F, dt}, {17800, type2, Layout.STEP_G, dt}, {17700, type2, Layout.STEP_H, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      case 4: {
         int[][] table;
         // Selection 3. type43 rows cycle OPT_T, OPT_K and OPT_O near the top. The rows are not in
         // first-column order around 20100: {20100, type14, STEP_S} comes before {20200, type41,
         // 0}, and SpawnTable receives them in that written order. The lower part mixes type3 and
         // type2 with STEP_F to STEP_J.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type43, Layout.OPT_T, dt}, {24300, type43, Layout.OPT_K, dt}, {24200, type2, Layout.STEP_J, dt}, {24200, type43, Layout.OPT_O, dt}, {24000, type43, Layout.OPT_T, dt}, {23800, type2, Layout.STEP_I, dt}, {23800, type43, Layout.OPT_K, dt}, {23700, type43, Layout.OPT_O, dt}, {23500, type2, Layout.STEP_G, dt}, {23500, type43, Layout.OPT_T, dt}, {23300, type43, Layout.OPT_K, dt}, {23100, type43, Layout.OPT_O, dt}, {23050, event262, 0, dt}, {23000, type42, Layout.STEP_N, dt}, {22900, type42, Layout.STEP_P, dt}, {22800, type2, Layout.STEP_J, dt}, {22800, type42, Layout.STEP_O, dt}, {22700, type42, Layout.STEP_N, dt}, {22600, type42, Layout.STEP_P, dt}, {22500, type2, Layout.STEP_I, dt}, {22500, type42, Layout.STEP_O, dt}, {22400, type43, Layout.OPT_O, dt}, {22300, type2, Layout.STEP_G, dt}, {22300, type43, Layout.OPT_K, dt}, {22250, event264, 0, dt}, {22200, type43, Layout.OPT_R, dt}, {22100, type42, Layout.OPT_P, dt}, {22000, type42, Layout.OPT_K, dt}, {21900, type43, Layout.OPT_T, dt}, {21700, type43, Layout.OPT_O, dt}, {21600, type42, Layout.OPT_K, dt}, {21500, type43, Layout.OPT_T, dt}, {21400, event265, 0, dt}, {21300, type41, Layout.OPT_K, dt}, {21100, type41, Layout.OPT_T, dt}, {21000, type43, Layout.OPT_J, dt}, {20900, type42, Layout.OPT_J, dt}, {20800, type40, Layout.OPT_J, dt}, {20600, type41, Layout.OPT_J, dt}, {20500, type42, Layout.OPT_J, dt}, {20400, type40, Layout.OPT_J, dt}, {20100, type14, Layout.STEP_S, dt}, {20200, type41, 0, dt}, {20000, type41, Layout.MODE_X, dt}, {19900, event261, 0, dt}, {19800, type3, Layout.STEP_F, dt}, {19700, type3, Layout.STEP_G, dt}, {19600, 0, Layout.STEP_H, dt}, {19500, type3, Layout.STEP_I, dt}, {19400, type3, Layout.STEP_J, dt}, {19200, type2, Layout.STEP_F, dt}, {19100, type3, Layout.STEP_G, dt}, {19000, type3, Layout.STEP_H, dt}, {18900, type3, Layout.STEP_I, dt}, {18800, type3, Layout.STEP_J, dt}, {18600, type40, Layout.OPT_J, dt}, {18500, type3, Layout.STEP_F, dt}, {18300, type3, Layout.STEP_G, dt}, {18100, 0, Layout.STEP_H, dt}, {17800, type3, Layout.STEP_J, dt}, {17700, type2, Layout.STEP_F, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      // Selection 4 is the only table with event261 twice, at 23400 and 21700. type12 STEP_Q
      // shares first column 21200 with a type3 STEP_I row.
      case 5: {
         int[][] table;
         // Selection 4. It has the same opening and closing rows. Near the end it walks one
         // Layout constant at a time through codes type3, type2, type1 and then 0.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type43, Layout.OPT_T, dt}, {24300, type43, Layout.OPT_I, dt}, {24200, type41, Layout.OPT_U, dt}, {24000, type3, Layout.STEP_J, dt}, {24000, type42, Layout.OPT_T, dt}, {23800, type43, Layout.OPT_G, dt}, {23800, type40, Layout.OPT_U, dt}, {23600, type41, Layout.OPT_S, dt}, {23400, event261, 0, dt}, {23400, type42, Layout.OPT_S, dt}, {23200, type3, Layout.STEP_J, dt}, {23200, type43, Layout.OPT_G, dt}, {23100, type43, Layout.OPT_C, dt}, {23000, type43, Layout.OPT_T, dt}, {22800, type41, Layout.OPT_U, dt}, {22600, type42, Layout.OPT_T, dt}, {22400, type3, Layout.STEP_J, dt}, {22400, type40, Layout.OPT_U, dt}, {22300, type43, Layout.OPT_G, dt}, {22200, type41, Layout.OPT_S, dt}, {22000, type42, Layout.OPT_S, dt}, {21800, type43, Layout.OPT_R, dt}, {21700, event261, 0, dt}, {21600, type3, Layout.STEP_J, dt}, {21550, type43, Layout.OPT_G, dt}, {21500, type2, Layout.STEP_J, dt}, {21400, type1, Layout.STEP_J, dt}, {21350, type43, Layout.OPT_C, dt}, {21300, 0, Layout.STEP_J, dt}, {21200, type3, Layout.STEP_I, dt}, {21200, type12, Layout.STEP_Q, dt}, {21100, type2, Layout.STEP_I, dt}, {21000, event264, 0, dt}, {21000, type1, Layout.STEP_I, dt}, {20900, 0, Layout.STEP_I, dt}, {20800, type3, Layout.STEP_H, dt}, {20700, type2, Layout.STEP_H, dt}, {20600, type1, Layout.STEP_H, dt}, {20500, 0, Layout.STEP_H, dt}, {20400, type3, Layout.STEP_G, dt}, {20300, type2, Layout.STEP_G, dt}, {20200, type1, Layout.STEP_G, dt}, {20100, 0, Layout.STEP_G, dt}, {20000, type3, Layout.STEP_F, dt}, {19900, type2, Layout.STEP_F, dt}, {19800, event265, 0, dt}, {19800, type1, Layout.STEP_F, dt}, {19700, 0, Layout.STEP_F, dt}, {19600, type3, Layout.STEP_J, dt}, {19500, type1, Layout.STEP_I, dt}, {19400, type2, Layout.STEP_H, dt}, {19300, 0, Layout.STEP_G, dt}, {19200, type3, Layout.STEP_F, dt}, {19100, type3, Layout.STEP_J, dt}, {19000, type1, Layout.STEP_I, dt}, {18900, event262, 0, dt}, {18900, type2, Layout.STEP_H, dt}, {18800, 0, Layout.STEP_G, dt}, {18700, type3, Layout.STEP_F, dt}, {18600, type1, Layout.STEP_A, dt}, {18500, type1, Layout.STEP_B, dt}, {18400, type1, Layout.STEP_C, dt}, {18300, type1, Layout.STEP_D, dt}, {18200, type1, Layout.STEP_E, dt}, {18100, type1, Layout.STEP_A, dt}, {18000, type1, Layout.STEP_B, dt}, {17900, type1, Layout.STEP_C, dt}, {17800, type1, Layout.STEP_D, dt}, {17700, type1, Layout.STEP_E, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      case 6: {
         int[][] table;
         // Selection 5. The first column climbs back up mid-table: type43 cycles OPT_T, OPT_M and
         // OPT_P every 200 from 24000 down to 22800. The next row then starts a type42 cycle of
         // OPT_M, OPT_P and OPT_T at 23600, down to 22000. After that, runs of type3, type2 and
         // type1 each step STEP_F, STEP_G and STEP_H every 100, for example type3 from 21800 to
         // 21200 and type2 from 21100 to 20500. A second type3 and type2 pass runs from 19000 to
         // 17700.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type43, Layout.OPT_T, dt}, {24200, type43, Layout.OPT_S, dt}, {24000, event264, 0, dt}, {24000, type43, Layout.OPT_T, dt}, {23800, type43, Layout.OPT_M, dt}, {23600, type43, Layout.OPT_P, dt}, {23400, type43, Layout.OPT_T, dt}, {23200, type43, Layout.OPT_M, dt}, {23000, type43, Layout.OPT_P, dt}, {22800, type43, Layout.OPT_T, dt}, {23600, type42, Layout.OPT_M, dt}, {23400, type42, Layout.OPT_P, dt}, {23200, type42, Layout.OPT_T, dt}, {23000, type42, Layout.OPT_M, dt}, {22800, type42, Layout.OPT_P, dt}, {22600, type42, Layout.OPT_T, dt}, {22400, event262, 0, dt}, {22400, type42, Layout.OPT_M, dt}, {22200, type42, Layout.OPT_P, dt}, {22200, type13, Layout.STEP_R, dt}, {22000, type42, Layout.OPT_T, dt}, {21900, type11, Layout.STEP_N, dt}, {21800, type3, Layout.STEP_F, dt}, {21700, type3, Layout.STEP_G, dt}, {21600, type3, Layout.STEP_H, dt}, {21500, type3, Layout.STEP_F, dt}, {21400, type3, Layout.STEP_G, dt}, {21300, type3, Layout.STEP_H, dt}, {21200, type3, Layout.STEP_F, dt}, {21100, type2, Layout.STEP_F, dt}, {21000, type2, Layout.STEP_G, dt}, {20900, type2, Layout.STEP_H, dt}, {20800, type2, Layout.STEP_F, dt}, {20700, type2, Layout.STEP_G, dt}, {20600, type2, Layout.STEP_H, dt}, {20500, event261, 0, dt}, {20500, type2, Layout.STEP_F, dt}, {20400, type1, Layout.STEP_F, dt}, {20300, type1, Layout.STEP_G, dt}, {20200, type1, Layout.STEP_H, dt}, {20100, type1, Layout.STEP_F, dt}, {20000, type1, Layout.STEP_G, dt}, {19900, event265, 0, dt}, {19900, type1, Layout.STEP_H, dt}, {19800, type1, Layout.STEP_F, dt}, {19700, type40, Layout.MODE_Y, dt}, {19500, type42, 0, dt}, {19400, type42, Layout.MODE_X, dt}, {19300, type40, 0, dt}, {19100, type40, Layout.OPT_C, dt}, {19000, type3, Layout.STEP_F, dt}, {18900, type3, Layout.STEP_G, dt}, {18800, type3, Layout.STEP_H, dt}, {18700, type3, Layout.STEP_F, dt}, {18600, type3, Layout.STEP_G, dt}, {18500, type3, Layout.STEP_H, dt}, {18400, type3, Layout.STEP_F, dt}, {18300, type2, Layout.STEP_F, dt}, {18200, type2, Layout.STEP_G, dt}, {18100, type2, Layout.STEP_H, dt}, {18000, type2, Layout.STEP_F, dt}, {17900, type2, Layout.STEP_G, dt}, {17800, type2, Layout.STEP_H, dt}, {17700, type2, Layout.STEP_F, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      case 7: {
         int[][] table;
         // Selection 6. type42 runs STEP_N, STEP_P and STEP_O twice from 23000 to 22500. Its
         // lowest block is nine type10 rows with STEP_N, STEP_P and STEP_O every 100 from 18500 to
         // 17700. This is the only table that uses type10 there. event262 occurs twice, at 23050
         // and 19200.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type42, Layout.OPT_T, dt}, {24200, type43, Layout.OPT_S, dt}, {24000, type42, Layout.OPT_T, dt}, {23800, type43, Layout.OPT_N, dt}, {23700, type43, Layout.OPT_O, dt}, {23500, type42, Layout.OPT_T, dt}, {23300, type43, Layout.OPT_N, dt}, {23100, type43, Layout.OPT_Q, dt}, {23050, event262, 0, dt}, {23000, type42, Layout.STEP_N, dt}, {22900, type42, Layout.STEP_P, dt}, {22800, type42, Layout.STEP_O, dt}, {22700, type42, Layout.STEP_N, dt}, {22600, type42, Layout.STEP_P, dt}, {22500, type42, Layout.STEP_O, dt}, {22400, type43, Layout.OPT_Q, dt}, {22300, type43, Layout.OPT_N, dt}, {22200, event265, 0, dt}, {22200, type43, Layout.OPT_U, dt}, {22100, type42, Layout.OPT_P, dt}, {22000, type42, Layout.OPT_N, dt}, {21900, type43, Layout.OPT_T, dt}, {21700, type43, Layout.OPT_Q, dt}, {21600, type42, Layout.OPT_N, dt}, {21500, type43, Layout.OPT_T, dt}, {21300, type41, Layout.OPT_N, dt}, {21100, type41, Layout.OPT_T, dt}, {21050, event261, 0, dt}, {21000, type43, Layout.OPT_J, dt}, {20900, type42, Layout.OPT_J, dt}, {20800, type40, Layout.OPT_J, dt}, {20600, type41, Layout.OPT_J, dt}, {20500, type42, Layout.OPT_J, dt}, {20400, type40, Layout.OPT_J, dt}, {20200, type41, 0, dt}, {20100, type14, Layout.STEP_S, dt}, {20000, type41, Layout.MODE_X, dt}, {19900, type3, Layout.STEP_F, dt}, {19800, type3, Layout.STEP_G, dt}, {19700, type3, Layout.STEP_H, dt}, {19600, type3, Layout.STEP_F, dt}, {19500, type3, Layout.STEP_G, dt}, {19400, type3, Layout.STEP_H, dt}, {19300, type3, Layout.STEP_F, dt}, {19200, event262, 0, dt}, {19200, type2, Layout.STEP_F, dt}, {19100, type2, Layout.STEP_G, dt}, {19000, type2, Layout.STEP_H, dt}, {18900, type2, Layout.STEP_F, dt}, {18800, type2, Layout.STEP_G, dt}, {18700, type2, Layout.STEP_H, dt}, {18600, type2, Layout.STEP_F, dt}, {18500, type10, Layout.STEP_N, dt}, {18400, type10, Layout.STEP_P, dt}, {18300, type10, Layout.STEP_O, dt}, {18200, type10, Layout.STEP_P, dt}, {18100, type10, Layout.STEP_P, dt}, {18000, type10, Layout.STEP_O, dt}, {17900, type10, Layout.STEP_N, dt}, {17800, type10, Layout.STEP_N, dt}, {17700, type10, Layout.STEP_N, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      case 8: {
         int[][] table;
         // Selection 7. Its closing event rows also include {16800, event266}, so this table ends
         // with five event rows. Around 20000 the written order again differs from first-column
         // order: {20000, type41, OPT_A} is placed before {20100, type14, STEP_S}.
         SpawnTable.setTable(table = new int[][]{{24900, id, 0, dt}, {24500, event256, 0, dt}, {24400, type43, Layout.OPT_T, dt}, {24300, type43, Layout.OPT_N, dt}, {24200, type43, Layout.OPT_Q, dt}, {24000, type43, Layout.OPT_T, dt}, {23800, type43, Layout.OPT_N, dt}, {23700, type43, Layout.OPT_Q, dt}, {23500, type43, Layout.OPT_T, dt}, {23300, type43, Layout.OPT_N, dt}, {23100, type43, Layout.OPT_Q, dt}, {23000, event262, 0, dt}, {23000, type42, Layout.STEP_N, dt}, {22900, type42, Layout.STEP_P, dt}, {22800, type42, Layout.STEP_O, dt}, {22700, type42, Layout.STEP_N, dt}, {22600, type42, Layout.STEP_P, dt}, {22500, type42, Layout.STEP_O, dt}, {22400, type43, Layout.OPT_Q, dt}, {22300, type43, Layout.OPT_N, dt}, {22200, type43, Layout.OPT_U, dt}, {22100, type42, Layout.OPT_P, dt}, {22000, type42, Layout.OPT_N, dt}, {21900, event265, 0, dt}, {21900, type43, Layout.OPT_T, dt}, {21700, type43, Layout.OPT_Q, dt}, {21600, type42, Layout.OPT_N, dt}, {21500, type43, Layout.OPT_T, dt}, {21300, type41, Layout.OPT_N, dt}, {21100, type41, Layout.OPT_T, dt}, {21000, type43, Layout.OPT_J, dt}, {20900, type42, Layout.OPT_J, dt}, {20800, type40, Layout.OPT_J, dt}, {20600, type41, Layout.OPT_J, dt}, {20500, type42, Layout.OPT_J, dt}, {20400, type40, Layout.OPT_J, dt}, {20200, type41, Layout.MODE_W, dt}, {20000, type41, Layout.OPT_A, dt}, {20100, type14, Layout.STEP_S, dt}, {19900, event261, 0, dt}, {19800, type3, Layout.STEP_F, dt}, {19700, type3, Layout.STEP_G, dt}, {19600, 0, Layout.STEP_H, dt}, {19500, type3, Layout.STEP_I, dt}, {19400, type3, Layout.STEP_J, dt}, {19200, type2, Layout.STEP_F, dt}, {19100, type3, Layout.STEP_G, dt}, {18900, type3, Layout.STEP_G, dt}, {18800, type3, Layout.STEP_H, dt}, {18700, type3, Layout.STEP_F, dt}, {18600, type3, Layout.STEP_G, dt}, {18500, type3, Layout.STEP_H, dt}, {18400, type3, Layout.STEP_F, dt}, {18300, event264, 0, dt}, {18300, type2, Layout.STEP_F, dt}, {18200, type2, Layout.STEP_G, dt}, {18100, type2, Layout.STEP_H, dt}, {18000, type2, Layout.STEP_F, dt}, {17900, type2, Layout.STEP_G, dt}, {17800, type2, Layout.STEP_H, dt}, {17700, type2, Layout.STEP_F, dt}, {17300, event257, 0, dt}, {16900, event258, 0, dt}, {16850, event259, 0, dt}, {16800, event266, 0, dt}, {16650, event260, 0, dt}});
         return;
      }
      case 9: {
         int[][] table;
         // Selection 8 passes a zero-length table, which differs from the default case: here
         // setTable is still called, so the table SpawnTable held before is replaced by one with
         // no rows. No field values are read for it, so dt and the codes do not affect it.
         SpawnTable.setTable(table = new int[0][]);
         break;
      }
      // Out-of-range selections never call setTable, so SpawnTable keeps whatever it was last
      // given.
      default:
         // Reached for selection below 0 or above 8, including the overflowed Integer.MAX_VALUE
         // case.
         break;
      }
   }
}
