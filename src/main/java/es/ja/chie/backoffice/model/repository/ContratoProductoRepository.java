package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ContratoProducto;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de productos de contratos.
 */
@Repository
public interface ContratoProductoRepository extends JpaRepository<ContratoProducto, Long>, JpaSpecificationExecutor<ContratoProducto> {

	/** Productos del contrato indicado. */
	@Query("SELECT p FROM ContratoProducto p WHERE p.contrato.id = :idContrato ORDER BY p.id")
	List<ContratoProducto> findListProductoByContrato(@Param("idContrato") Long idContrato);
}
