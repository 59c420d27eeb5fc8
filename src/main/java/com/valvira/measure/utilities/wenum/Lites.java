/*
 * Four lite flags with single-bit byte values 1, 2, 4 and 8, so toplite|bottomlite gives 5.
 */
package com.valvira.measure.utilities.wenum;

public enum Lites{
	  toplite((byte)1),
	  mainlite ((byte)2),
	  bottomlite((byte)4),
	  mainliteDoor((byte)8);
	  private byte Value; 
	  Lites(byte b){
		  Value = b; 
	  }
	  public byte getValue(){
		  return this.Value;
	  }
	  
}
