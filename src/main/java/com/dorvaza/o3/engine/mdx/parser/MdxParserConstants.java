/*
 * Holds the node-type ids that the MDX parse tree uses, together with a printable name for each
 * id. Each JJT constant is a contiguous index from 0 to 69, and jjtNodeName stores the matching
 * name at that same index, so a node's id selects its label directly. SimpleNode switches on these
 * ids to create nodes, compute sizes and build expression terms, and it indexes jjtNodeName when
 * printing or reporting a node. Adding or reordering an id therefore requires the same change in
 * the name array. Otherwise labels shift and lookups for the last ids run past the end of the
 * array.
 */
package com.dorvaza.o3.engine.mdx.parser;

public interface MdxParserConstants 
{
  /**
   * Interface fields are implicitly public, static and final, so every implementing class can
   * refer to these ids unqualified, as SimpleNode and TypeCheckingVisitor do in their switch
   * statements.
   */
  int JJTIDENTIFIER = 0;
  int JJTNAME = 1;
  int JJTLEVEL = 2;
  int JJTMEMBER = 3;
  int JJTPROPERTY = 4;
  int JJTMANDATORY_PROPERTY = 5;
  int JJTUSER_DEFINED_PROPERTY = 6;
  int JJTTUPLE = 7;
  int JJTVOID = 8;
  int JJTRANGESET = 9;
  int JJTENUMERATION = 10;
  int JJTCONCAT = 11;
  int JJTADD = 12;
  int JJTMULT = 13;
  int JJTNEG = 14;
  int JJTIF_EXPRESSION = 15;
  int JJTSIMPLE_CASE = 16;
  int JJTSEARCHED_CASE = 17;
  int JJTSIMPLE_WHEN_CLAUSE = 18;
  int JJTSEARCHED_WHEN_CLAUSE = 19;
  int JJTELSE_CLAUSE = 20;
  int JJTCOALESCE_EMPTY = 21;
  int JJTUNSIGNED_INTEGER = 22;
  int JJTAPPROXIMATE_NUMERIC_LITERAL = 23;
  int JJTCHARACTER_STRING_LITERAL = 24;
  int JJTOR = 25;
  int JJTAND = 26;
  int JJTNOT = 27;
  int JJTISEMPTY_FUNCTION = 28;
  int JJTCOMPARATION = 29;
  int JJTCOMP_OP = 30;
  int JJTINDEX = 31;
  int JJTPERCENTAGE = 32;
  int JJTCHILDREN = 33;
  int JJTSET_FUNCTION = 34;
  int JJTALL_FLAG = 35;
  int JJTRECURSIVE_FLAG = 36;
  int JJTORDER_FLAGS = 37;
  int JJTDESC_FLAGS = 38;
  int JJTTUPLE_VALUE_EXPRESSION = 39;
  int JJTNUMERIC_VALUE_FUNCTION = 40;
  int JJTINCLUDEEMPTY_FLAG = 41;
  int JJTVALUE_EXPRESSION_LIST = 42;
  int JJTSET_LIST = 43;
  int JJTTUPLE_LIST = 44;
  int JJTMDX = 45;
  int JJTSEC = 46;
  int JJTMDX_STATEMENT = 47;
  int JJTSELECT_STATEMENT = 48;
  int JJTWITH_SPECIFICATION = 49;
  int JJTAXISLIST = 50;
  int JJTMEMBER_SPECIFICATION = 51;
  int JJTSOLVE_ORDER_SPECIFICATION = 52;
  int JJTMEMBER_PROPERTY_DEFINITION = 53;
  int JJTSET_SPECIFICATION = 54;
  int JJTAXIS_SPECIFICATION = 55;
  int JJTAXIS_NAME = 56;
  int JJTDIM_PROPS = 57;
  int JJTCUBE_SPECIFICATION = 58;
  int JJTSLICER_SPECIFICATION = 59;
  int JJTCELL_PROPS = 60;
  int JJTCELL_PROPERTY = 61;
  int JJTMANDATORY_CELL_PROPERTY = 62;
  int JJTOPTIONAL_CELL_PROPERTY = 63;
  int JJTPROVIDER_SPECIFIC_CELL_PROPERTY = 64;
  int JJTCREATE_FORMULA_STATEMENT = 65;
  int JJTDROP_FORMULA_STATEMENT = 66;
  int JJTDROP_MEMBER_STATEMENT = 67;
  int JJTDROP_SET_STATEMENT = 68;
  int JJTSCOPE = 69;
 
 /**
  * Entry i is the label for id i, for example jjtNodeName[JJTSCOPE] is jjtNodeName[69], which is
  * "scope". The array holds 70 entries, one per id. Any id of 70 or more, such as
  * SimpleNode.TEXT_CONVERTER, has no entry, and callers must avoid indexing with it. Like every
  * interface field, this reference is static and final.
  */
 public String[] jjtNodeName = {
    "identifier",
    "name",
    "level",
    "member",
    "property",
    "mandatory_property",
    "user_defined_property",
    "tuple",
    "void",
    "RangeSet",
    "Enumeration",
    "CONCAT",
    "ADD",
    "MULT",
    "NEG",
    "if_expression",
    "simple_case",
    "searched_case",
    "simple_when_clause",
    "searched_when_clause",
    "else_clause",
    "coalesce_empty",
    "unsigned_integer",
    "approximate_numeric_literal",
    "character_string_literal",
    "OR",
    "AND",
    "NOT",
    "isempty_function",
    "Comparation",
    "comp_op",
    "index",
    "percentage",
    "Children",
    "set_function",
    "all_flag",
    "recursive_flag",
    "order_flags",
    "desc_flags",
    "tuple_value_expression",
    "numeric_value_function",
    "includeempty_flag",
    "value_expression_list",
    "set_list",
    "tuple_list",
    "MDX",
    "SEC",
    "MDX_statement",
    "select_statement",
    "With_specification",
    "AxisList",
    "member_specification",
    "solve_order_specification",
    "member_property_definition",
    "set_specification",
    "axis_specification",
    "axis_name",
    "dim_props",
    "cube_specification",
    "slicer_specification",
    "cell_props",
    "cell_property",
    "mandatory_cell_property",
    "optional_cell_property",
    "provider_specific_cell_property",
    "create_formula_statement",
    "drop_formula_statement",
    "drop_member_statement",
    "drop_set_statement",
    "scope"     
  };  
}
